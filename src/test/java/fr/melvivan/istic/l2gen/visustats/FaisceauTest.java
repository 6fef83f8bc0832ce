/*
 * Checks how Faisceau.agencer lays out bars for the values 3, 1 and 2, either standing side by
 * side on a base line or stacked downward, and how colorier spreads its colours.
 */
package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.IForme;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FaisceauTest {
    @Test
    void barresTrieesLargeurConstanteAligneesSurLaBase() {
        Faisceau faisceau = new Faisceau("f", 3, 1, 2);
        faisceau.agencer(100, 300, 90, 2, true);
        List<IForme> barres = faisceau.getFormes();
        assertEquals(3, barres.size());
        for (int i = 0; i < 3; i++) {
            IForme barre = barres.get(i);
            // The 90 units of width shared by three bars give 30 each.
            assertEquals(30, barre.largeur());
            // Heights 2, 4 and 6 match the values 1, 2 and 3 sorted ascending, each doubled.
            assertEquals(2 * (i + 1), barre.hauteur());
            assertEquals(300, barre.centre().getY() + barre.hauteur() / 2);
        }
    }

    @Test
    void barresEmpileesVersLeBasEtCouleursCycliques() {
        Faisceau faisceau = new Faisceau("f", 3, 1, 2);
        faisceau.agencer(100, 300, 90, 2, false);
        faisceau.colorier("red", "blue");
        List<IForme> barres = faisceau.getFormes();
        for (int i = 1; i < 3; i++) {
            IForme precedente = barres.get(i - 1);
            IForme barre = barres.get(i);
            assertTrue(barre.centre().getY() - barre.hauteur() / 2 >= precedente.centre().getY() + precedente.hauteur() / 2);
        }
        // With two colours for three bars, the colours repeat: red, blue, red.
        assertTrue(barres.get(0).enSVG().contains("fill=\"red\""));
        assertTrue(barres.get(1).enSVG().contains("fill=\"blue\""));
        assertTrue(barres.get(2).enSVG().contains("fill=\"red\""));
    }
}
