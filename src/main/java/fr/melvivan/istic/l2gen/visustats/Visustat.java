/*
 * Reads a CSV file whose first row holds a title followed by legend names, and whose further rows
 * each hold a name followed by one number per legend. It then builds a pie, bar or column chart
 * from that data and writes the chart's SVG to one fixed file. generateDiagramme picks a generator
 * from the type string given to the constructor. Each generator reads the file, checks the header,
 * gives the chart its legends and colors, adds the rows, calls agencer and then enSVG, and writes
 * the result. Problems are printed to standard error rather than thrown: a bad file or header
 * stops the run, a bad row is skipped, and a number that fails to parse becomes 0.
 */
package fr.melvivan.istic.l2gen.visustats;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Visustat {
    private String csvFile;
    private String diagramType;

    private static final String OUTPUT_FILE = "output.svg";
    /**
     * The same list of color names is handed to every chart type, in this order; how a chart
     * assigns them to legends is decided by the chart classes.
     */
    private static final String[] DEFAULT_COLORS = {
            "Teal", "Lime", "Pink", "Brown", "Navy", "Olive", "Coral", "Gold", "Indigo",
            "Turquoise", "Amethyst", "Burgundy", "Sienna", "Moccasin",
            "Honeydew", "SteelBlue", "DarkSlateGray", "FireBrick",
            "LemonChiffon", "GhostWhite", "HotPink", "SkyBlue",
            "Thistle", "Seashell", "Chocolate", "MediumSlateBlue",
            "PowderBlue", "Plum", "Orchid", "Peru", "Tan", "Azure",
            "Mint", "Rose", "PapayaWhip", "Lavender", "Crimson", "Beige",
            "Ivory", "Salmon", "Khaki", "Silver", "Violet", "Aqua", "Chartreuse", "Fuchsia"
    };

    public Visustat(String csvFile, String diagramType) {
        this.csvFile = csvFile;
        this.diagramType = diagramType;
    }

    public void generateDiagramme() {
        // Matching is exact and case-sensitive, so any other string prints the message and writes
        // no file; a null type makes the switch throw NullPointerException.
        switch (diagramType) {
            case "DiagCamembert":
                genereCamembertSVG(csvFile);
                break;
            case "DiagBarres":
                genereBarresSVG(csvFile);
                break;
            case "DiagColonnes":
                genereColonneSVG(csvFile);
                break;
            default:
                System.err.println("Type de diagramme non reconnu : " + diagramType);
        }
    }

    public void genereCamembertSVG(String path) {
        List<String[]> data = new ArrayList<>();

        // The whole file is parsed into rows before any check; if reading fails, the method
        // returns and any earlier output file is left as it was.
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = br.readLine()) != null) {
                data.add(parseCSVLine(line));
            }
        } catch (IOException e) {
            System.err.println("Erreur lors de la lecture du fichier CSV : " + e.getMessage());
            return;
        }

        // A header alone, or an empty file, is rejected, since at least one data row must follow
        // the header.
        if (data.size() < 2) {
            System.err.println("Le fichier CSV doit contenir au moins deux lignes (titre/légendes et données).");
            return;
        }

        String[] header = data.get(0);
        // For example, the header Ventes,2022,2023 gives the title Ventes and the legends [2022,
        // 2023].
        if (header.length < 2) {
            System.err.println("La première ligne doit contenir un titre et au moins une légende.");
            return;
        }

        String title = header[0];
        String[] legendes = new String[header.length - 1];
        System.arraycopy(header, 1, legendes, 0, legendes.length);

        DiagCamemberts diag = new DiagCamemberts(title, 100);
        diag.legender(legendes);
        diag.colorier(DEFAULT_COLORS);

        for (int i = 1; i < data.size(); i++) {
            String[] line = data.get(i);
            if (line.length < legendes.length + 1) {
                System.err.println("Ligne " + (i + 1) + " invalide : données manquantes.");
                continue;
            }

            String nom = line[0];
            double[] donnees = new double[legendes.length];

            for (int j = 0; j < legendes.length; j++) {
                try {
                    // A value that fails to parse becomes 0, so the row is still added with the
                    // same number of values as there are legends.
                    donnees[j] = Double.parseDouble(line[j + 1].trim());
                } catch (NumberFormatException e) {
                    // The column number is 1-based and counts the name field, so the first value
                    // (j = 0) is reported as column 2.
                    System.err.println("Valeur invalide à la ligne " + (i + 1) + ", colonne " + (j + 2));
                    donnees[j] = 0;
                }
            }

            diag.ajouterDonnees(nom, donnees);
        }

        // The chart is laid out only after every row has been added, and the SVG is produced from
        // that layout.
        diag.agencer();
        String svgContent = diag.enSVG();

        // All three generators write the same fixed file name, so each run overwrites the previous
        // chart.
        try (PrintWriter out = new PrintWriter(new FileWriter(OUTPUT_FILE))) {
            out.write(svgContent);
            System.out.println("Fichier SVG généré avec succès : " + OUTPUT_FILE);
        } catch (IOException e) {
            System.err.println("Erreur lors de l'écriture du fichier SVG : " + e.getMessage());
        }
    }

    /**
     * Builds the same kind of chart input as the pie generator, but splits each line on every
     * comma instead of using parseCSVLine, so quotes stay inside the fields.
     */
    public void genereColonneSVG(String path) {
        StringBuilder csvContent = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = br.readLine()) != null) {
                csvContent.append(line).append("\n");
            }
        } catch (IOException e) {
            System.err.println("Erreur lors de la lecture du fichier CSV : " + e.getMessage());
            return;
        }

        // Lines are joined with a newline and split again; String.split drops trailing empty
        // strings, so a final blank line adds no row, while a blank line in the middle becomes a
        // one-field row that the column check rejects.
        String[] lines = csvContent.toString().split("\\r?\\n");
        if (lines.length < 2) {
            System.err.println("Le contenu CSV doit contenir au moins deux lignes.");
            return;
        }

        // A header with trailing commas loses its empty legends, because split without a limit
        // drops trailing empty fields; T,a, gives only the legend a.
        String[] header = lines[0].split(",");
        if (header.length < 2) {
            System.err.println("La première ligne doit contenir un titre et au moins une légende.");
            return;
        }

        String title = header[0].trim();
        String[] legendes = new String[header.length - 1];
        for (int i = 1; i < header.length; i++) {
            legendes[i - 1] = header[i].trim();
        }

        DiagColonnes diag = new DiagColonnes(title);
        diag.legender(legendes);
        // The column chart takes its colors through setOptions, whereas the other two chart types
        // use colorier.
        diag.setOptions(DEFAULT_COLORS);

        for (int i = 1; i < lines.length; i++) {
            String[] cols = lines[i].split(",");
            // Unlike the pie generator, the field count must be exact, so a row with extra values
            // is skipped too. A row ending in an empty value, such as A,5, with two legends,
            // splits into only two fields and is rejected.
            if (cols.length != legendes.length + 1) {
                System.err.println("Ligne invalide (nombre de colonnes incorrect) : " + lines[i]);
                continue;
            }

            String nom = cols[0].trim();
            double[] donnees = new double[legendes.length];

            for (int j = 0; j < legendes.length; j++) {
                try {
                    donnees[j] = Double.parseDouble(cols[j + 1].trim());
                } catch (NumberFormatException e) {
                    System.err.println("Erreur de conversion sur la ligne " + (i + 1) + ", colonne " + (j + 2));
                    donnees[j] = 0;
                }
            }

            diag.ajouterDonnees(nom, donnees);
        }

        diag.agencer();
        String svgContent = diag.enSVG();

        // The relative file name resolves against the process's working directory, and FileWriter
        // truncates any existing file there.
        try (PrintWriter out = new PrintWriter(new FileWriter(OUTPUT_FILE))) {
            out.write(svgContent);
            System.out.println("Fichier SVG généré avec succès : " + OUTPUT_FILE);
        } catch (IOException e) {
            System.err.println("Erreur lors de l'écriture du fichier SVG : " + e.getMessage());
        }
    }

    /**
     * Follows the same steps and checks as genereColonneSVG, but builds a DiagBarres and colors it
     * with colorier.
     */
    public void genereBarresSVG(String path) {
        StringBuilder csvContent = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = br.readLine()) != null) {
                csvContent.append(line).append("\n");
            }
        } catch (IOException e) {
            System.err.println("Erreur lors de la lecture du fichier CSV : " + e.getMessage());
            return;
        }

        String[] lines = csvContent.toString().split("\\r?\\n");
        if (lines.length < 2) {
            System.err.println("Le contenu CSV doit contenir au moins deux lignes.");
            return;
        }

        String[] header = lines[0].split(",");
        if (header.length < 2) {
            System.err.println("La première ligne doit contenir un titre et au moins une légende.");
            return;
        }

        String title = header[0].trim();
        String[] legendes = new String[header.length - 1];
        for (int i = 1; i < header.length; i++) {
            legendes[i - 1] = header[i].trim();
        }

        DiagBarres diag = new DiagBarres(title);
        diag.legender(legendes);
        diag.colorier(DEFAULT_COLORS);

        for (int i = 1; i < lines.length; i++) {
            String[] cols = lines[i].split(",");
            if (cols.length != legendes.length + 1) {
                System.err.println("Ligne invalide (nombre de colonnes incorrect) : " + lines[i]);
                continue;
            }

            String nom = cols[0].trim();
            double[] donnees = new double[legendes.length];

            for (int j = 0; j < legendes.length; j++) {
                try {
                    donnees[j] = Double.parseDouble(cols[j + 1].trim());
                } catch (NumberFormatException e) {
                    System.err.println("Erreur de conversion sur la ligne " + (i + 1) + ", colonne " + (j + 2));
                    donnees[j] = 0;
                }
            }

            diag.ajouterDonnees(nom, donnees);
        }

        diag.agencer();
        String svgContent = diag.enSVG();

        try (PrintWriter out = new PrintWriter(new FileWriter(OUTPUT_FILE))) {
            out.write(svgContent);
            System.out.println("Fichier SVG généré avec succès : " + OUTPUT_FILE);
        } catch (IOException e) {
            System.err.println("Erreur lors de l'écriture du fichier SVG : " + e.getMessage());
        }
    }

    /**
     * The regex splits only on commas followed by an even number of quote characters up to the end
     * of the line, which means commas outside quoted sections. The -1 limit keeps trailing empty
     * fields. For example, a,"b,c",d gives three fields, the middle one being b,c once its quotes
     * are removed.
     */
    public String[] parseCSVLine(String line) {
        // Gestion des guillemets et des virgules dans les champs
        String[] champs = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
        // The quotes around a field are dropped, so "3" reads as 3.
        for (int i = 0; i < champs.length; i++) {
            // Quotes are removed only when the field starts and ends with one, and the spaces
            // outside them go with the quotes. Unquoted fields keep their spaces, which is why the
            // caller trims each value before parsing.
            champs[i] = champs[i].replaceAll("^\\s*\"(.*)\"\\s*$", "$1");
        }
        return champs;
    }
}
