/*
 * Checks that a Camembert lays its slices end to end by fraction, carries them along when moved,
 * resized, turned and coloured, and duplicates them rather than sharing them.
 */
package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.Secteur;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CamembertTest {
    @Test
    void secteursBoutABoutEtEntrainesParLeCamembert() {
        // Fractions 0.25 and 0.5 of 360 give arcs of 90 and 180; the second starts at 90, where
        // the first ends.
        Camembert camembert = new Camembert(100, 100, 50).ajouterSecteur("red", 0.25).ajouterSecteur("blue", 0.5);
        List<Secteur> secteurs = camembert.getSecteurs();
        assertEquals(0, secteurs.get(0).getAngleDebut());
        assertEquals(90, secteurs.get(1).getAngleDebut());
        assertEquals(180, secteurs.get(1).getAngleArc());

        camembert.deplacer(10, 0);
        for (Secteur secteur : camembert.getSecteurs()) {
            assertEquals(110, secteur.centre().getX());
            assertEquals(100, secteur.centre().getY());
        }
        assertEquals("red", camembert.getSecteurs().get(0).getCouleur());

        // Radius 50 doubled gives 100, and colours go to the slices in order, so the second gets
        // gold.
        camembert.redimensionner(2, 2).tourner(30).colorier("green", "gold");
        assertEquals(100, camembert.getSecteurs().get(1).getRayon());
        assertTrue(camembert.enSVG().contains("rotate(30 "));
        assertEquals("gold", camembert.getSecteurs().get(1).getCouleur());

        Camembert copie = (Camembert) camembert.dupliquer();
        copie.getSecteurs().get(0).colorier("red");
        assertEquals("green", camembert.getSecteurs().get(0).getCouleur());
    }
}
