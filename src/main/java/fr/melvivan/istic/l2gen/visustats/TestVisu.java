package fr.melvivan.istic.l2gen.visustats;

/**
 * Classe de test pour l'application Visustats.
 */
public class TestVisu {
    public static void main(String[] args) {

        // Runs one generation from a CSV path relative to the working directory; "DiagCamembert"
        // is passed to Visustat as given.
        Visustat v = new Visustat("csv/test1.csv", "DiagCamembert");
        v.generateDiagramme();

    }
}
