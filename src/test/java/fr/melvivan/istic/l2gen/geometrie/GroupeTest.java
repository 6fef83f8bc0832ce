/*
 * Checks Groupe's vertical alignment and stacking on a rectangle and a sector at distinct x,
 * measuring edges as centre y ± half height.
 */
package fr.melvivan.istic.l2gen.geometrie;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GroupeTest {
    private static double haut(IForme forme) {
        return forme.centre().getY() - forme.hauteur() / 2;
    }

    private static double bas(IForme forme) {
        return forme.centre().getY() + forme.hauteur() / 2;
    }

    private static Groupe deuxFormes() {
        return new Groupe(new Rectangle(10, 0, 4, 20), new Secteur(30, 0, 10, 0, 90));
    }

    @Test
    void alignerElementsHautEtBas() {
        Groupe groupe = deuxFormes();
        // HAUT puts each bottom edge on 500, so the 20-high rectangle ends up centred at y 490.
        groupe.alignerElements(Alignement.HAUT, 500);
        for (IForme forme : groupe.getFormes()) {
            assertEquals(500, bas(forme));
        }
        assertEquals(10, groupe.getFormes().get(0).centre().getX());

        groupe.alignerElements(Alignement.BAS, 50);
        for (IForme forme : groupe.getFormes()) {
            assertEquals(50, haut(forme));
        }
        assertEquals(30, groupe.getFormes().get(1).centre().getX());
    }

    @Test
    void empilerElementsHautEtBas() {
        Groupe groupe = deuxFormes();
        // The rectangle's top goes to 100 and its bottom to 120, so the sector's top must be at
        // 125.
        groupe.empilerElements(Alignement.BAS, 100, 5);
        List<IForme> formes = groupe.getFormes();
        assertEquals(100, haut(formes.get(0)));
        assertEquals(bas(formes.get(0)) + 5, haut(formes.get(1)));

        groupe.empilerElements(Alignement.HAUT, 500, 0);
        // formes is the group's own list, whose entries Groupe replaces in place, so it sees this
        // second layout.
        assertEquals(500, bas(formes.get(0)));
        assertEquals(haut(formes.get(0)), bas(formes.get(1)));
        assertEquals(30, formes.get(1).centre().getX());
    }
}
