/*
 * Checks that a Secteur and a Texte keep their colour and rotation in the SVG they produce, and
 * how a Secteur handles the edge values of its last constructor argument.
 */
package fr.melvivan.istic.l2gen.geometrie;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FormesTest {
    @Test
    void formeGardeCouleurEtRotation() {
        Secteur secteur = new Secteur(0, 0, 10, 0, 90);
        secteur.colorier("red");
        // The same object must come back, so chained calls act on the shape itself.
        assertSame(secteur, secteur.tourner(30));
        for (IForme forme : new IForme[]{secteur.deplacer(5, 5), secteur.redimensionner(2, 2)}) {
            assertTrue(forme.enSVG().contains("fill=\"red\""));
            // The trailing space keeps 300 or 30.5 from matching; the centre coordinates follow
            // it.
            assertTrue(forme.enSVG().contains("rotate(30 "));
        }

        Texte texte = new Texte(10, 20, 12, "abc");
        texte.tourner(45);
        assertTrue(texte.enSVG().contains("transform=\"rotate(45 10.0 20.0)\""));
        assertTrue(texte.dupliquer().enSVG().contains("rotate(45 "));
    }

    @Test
    void arcDuSecteur() {
        Secteur plein = new Secteur(50, 60, 10, 0, 360);
        plein.colorier("red");
        plein.tourner(15);
        String svg = plein.enSVG();
        assertTrue(svg.startsWith("<circle cx=\"50.0\" cy=\"60.0\" r=\"10.0\" fill=\"red\" stroke=\"black\""));
        assertTrue(svg.contains("rotate(15 50.0 60.0)"));

        // A zero arc must build and render without throwing; the output itself is not checked.
        new Secteur(0, 0, 10, 0, 0).enSVG();
        assertThrows(IllegalArgumentException.class, () -> new Secteur(0, 0, 10, 0, -1));
        assertThrows(IllegalArgumentException.class, () -> new Secteur(0, 0, 10, 0, 361));
    }
}
