/*
 * Runs each diagram type end to end. A test writes a CSV into a temporary folder and has Visustat
 * turn it into output.svg in the working directory. It then reads that file back as text to check
 * geometry, colours, labels and error handling. The output path is shared by all tests, so it is
 * deleted after each one; otherwise a test expecting no file could see one left by an earlier
 * test.
 */
package fr.melvivan.istic.l2gen.visustats;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tests des trois diagrammes, du CSV jusqu'au fichier output.svg, comme les lance le programme.
 */
class VisustatTest {
    /**
     * Relative, so it resolves against the working directory the tests run in.
     */
    private static final Path SORTIE = Path.of("output.svg");
    /**
     * Captures x, y, width, height and a fill made of word characters, so named colours such as
     * Teal.
     */
    private static final Pattern RECT = Pattern.compile(
            "<rect x=\"(\\S+)\" y=\"(\\S+)\" width=\"(\\S+)\" height=\"(\\S+)\" fill=\"(\\w+)\"");
    /**
     * Captures the start point after M and the end point of the SVG elliptical arc command, with
     * sweep flag 1 and either large-arc flag, up to the following line segment.
     */
    private static final Pattern ARC = Pattern.compile("M (\\S+) (\\S+) A \\S+ \\S+ 0 \\d 1 (\\S+) (\\S+) L");
    private static final String CSV_TITRE = "Ventes,T1,T2";

    /** Rectangle lu dans le SVG. */
    private record Rect(double y, double hauteur, String couleur) {
        /**
         * Bottom edge, since SVG y grows downward.
         */
        double bas() {
            return y + hauteur;
        }
    }

    @TempDir
    Path dossier;

    @AfterEach
    void nettoyer() throws IOException {
        Files.deleteIfExists(SORTIE);
    }

    /** Écrit le CSV dans un fichier temporaire et génère le diagramme du type donné. */
    private void generer(String type, String... lignes) throws IOException {
        // The name is the same on each call, so a second generer in one test overwrites the first
        // CSV.
        Path csv = dossier.resolve("donnees.csv");
        Files.write(csv, List.of(lignes));
        new Visustat(csv.toString(), type).generateDiagramme();
    }

    /** Rend les rectangles de chaque groupe g du SVG écrit. */
    private List<List<Rect>> groupes() throws IOException {
        // Piece 0 is the text before the first group, hence the loop starts at 1; each piece is
        // cut at its closing tag.
        String[] morceaux = Files.readString(SORTIE).split("<g>");
        List<List<Rect>> groupes = new ArrayList<>();
        for (int i = 1; i < morceaux.length; i++) {
            Matcher m = RECT.matcher(morceaux[i].substring(0, morceaux[i].indexOf("</g>")));
            List<Rect> rects = new ArrayList<>();
            while (m.find()) {
                // Only y, height and fill are kept; x and width are not checked.
                rects.add(new Rect(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(4)), m.group(5)));
            }
            groupes.add(rects);
        }
        return groupes;
    }

    @Test
    void camembertUnParLigneSecteursBoutABout() throws IOException {
        generer("DiagCamembert", CSV_TITRE + ",T3", "Nord,1,2,3", "Sud,4,4,2");
        String svg = Files.readString(SORTIE);
        // Each pie starts with a white background circle, so two rows give three pieces, piece 0
        // coming before the first pie.
        String[] camemberts = svg.split("fill=\"white\"");
        assertEquals(3, camemberts.length);
        for (int i = 1; i < camemberts.length; i++) {
            Matcher m = ARC.matcher(camemberts[i]);
            List<double[]> arcs = new ArrayList<>();
            while (m.find()) {
                arcs.add(new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
                        Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4))});
            }
            assertEquals(3, arcs.size());
            for (int k = 0; k < 3; k++) {
                // Chaque secteur commence où finit le précédent, et le dernier referme le tour.
                double[] suivant = arcs.get((k + 1) % 3);
                assertEquals(arcs.get(k)[2], suivant[0], 1e-6);
                assertEquals(arcs.get(k)[3], suivant[1], 1e-6);
            }
        }
        assertTrue(svg.contains(">T1</text>") && svg.contains(">T3</text>") && svg.contains(">Sud</text>"));
    }

    @Test
    void barresEmpileesDeLaBaseline() throws IOException {
        // The expected numbers fit 15 units per value: Nord's 10 and 20 stack from 500 up to 350
        // and then 50; Sud's 5 and 5 give 75 each, so its upper bar starts at 350.
        generer("DiagBarres", CSV_TITRE, "Nord,10,20", "Sud,5,5");
        List<List<Rect>> barres = groupes();
        assertEquals(2, barres.size());
        Rect nordT2 = barres.get(0).get(0);
        Rect nordT1 = barres.get(0).get(1);
        assertEquals("Teal", nordT1.couleur());
        assertEquals(500, nordT1.bas(), 1e-6);
        assertEquals(nordT1.y(), nordT2.bas(), 1e-6);
        assertEquals(50, nordT2.y(), 1e-6);
        assertEquals(150, nordT1.hauteur(), 1e-6);
        assertEquals(500, barres.get(1).get(1).bas(), 1e-6);
        assertEquals(350, barres.get(1).get(0).y(), 1e-6);
    }

    @Test
    void colonnesDeboutSurLaBaseline() throws IOException {
        generer("DiagColonnes", CSV_TITRE, "Nord,10,20", "Sud,5,4");
        List<List<Rect>> colonnes = groupes();
        assertEquals(2, colonnes.size());
        for (List<Rect> groupe : colonnes) {
            for (Rect colonne : groupe) {
                assertEquals(500, colonne.bas(), 1e-6);
            }
        }
        // The largest value, 20, fills 450 units, so 10 gives half of that, 225.
        assertEquals(450, colonnes.get(0).get(1).hauteur(), 1e-6);
        assertEquals(225, colonnes.get(0).get(0).hauteur(), 1e-6);
        assertEquals("Lime", colonnes.get(0).get(1).couleur());
    }

    @Test
    void typeInconnuOuFichierAbsentNEcriventRien() throws IOException {
        generer("Histogramme", CSV_TITRE, "Nord,1,2");
        assertFalse(Files.exists(SORTIE));
        for (String type : new String[]{"DiagCamembert", "DiagBarres", "DiagColonnes"}) {
            // A missing CSV must neither throw out of generateDiagramme nor create the file.
            new Visustat(dossier.resolve("absent.csv").toString(), type).generateDiagramme();
            assertFalse(Files.exists(SORTIE));
        }
    }

    @Test
    void ligneCourteIgnoreeLesAutresDessinees() throws IOException {
        // Court has one value for two categories, so only Nord and Sud get a pie.
        generer("DiagCamembert", CSV_TITRE, "Nord,1,2", "Court,1", "Sud,3,4");
        String svg = Files.readString(SORTIE);
        assertEquals(2, svg.split("fill=\"white\"").length - 1);
        assertFalse(svg.contains(">Court<"));
        generer("DiagColonnes", CSV_TITRE, "Nord,1,2", "Court,1", "Sud,3,4");
        assertEquals(2, groupes().size());
    }

    @Test
    void valeurIllisibleSignaleeEtCompteeZero() throws IOException {
        // System.err is swapped for a buffer to capture the message, and it is restored in finally
        // even if generation throws.
        PrintStream errOrigine = System.err;
        ByteArrayOutputStream erreurs = new ByteArrayOutputStream();
        System.setErr(new PrintStream(erreurs, true));
        try {
            generer("DiagCamembert", CSV_TITRE, "Nord,3,0", "Sud,2,x");
        } finally {
            System.setErr(errOrigine);
        }
        // The x is on the third line of the file, counting the header, and in the third column.
        assertTrue(erreurs.toString().contains("ligne 3, colonne 3"));
        // La seule valeur non nulle de chaque ligne remplit tout le camembert.
        assertEquals(2, Files.readString(SORTIE).split("<circle [^>]*fill=\"Teal\"").length - 1);
    }

    @Test
    void legenderRefuseUnMauvaisNombreDeCategories() {
        IDataVisualiseur[] diagrammes = {new DiagCamemberts("T", 100), new DiagBarres("T"), new DiagColonnes("T")};
        for (IDataVisualiseur diagramme : diagrammes) {
            // There are two values but a single category name, so each diagram must refuse the
            // legend.
            diagramme.ajouterDonnees("Nord", 1, 2);
            assertThrows(IllegalArgumentException.class, () -> diagramme.legender("T1"));
        }
    }
}
