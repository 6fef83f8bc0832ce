/*
 * Builds a stacked bar chart as SVG: each dataset added with a label becomes one bar, and its
 * values become coloured layers sized in proportion to their share of the bar. Data, category
 * names and colours are gathered first. agencer then computes the shared scale fields
 * (globalMaxSum, barWidth, baseline, maxBarHeight) and builds one Groupe per dataset. enSVG reads
 * those fields and groups, so it reflects only the state at the last agencer call. Moving,
 * resizing and rotating leave the chart unchanged, and dupliquer copies only the title.
 */
package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.Alignement;
import fr.melvivan.istic.l2gen.geometrie.Groupe;
import fr.melvivan.istic.l2gen.geometrie.IForme;
import fr.melvivan.istic.l2gen.geometrie.Point;
import fr.melvivan.istic.l2gen.geometrie.Rectangle;
import fr.melvivan.istic.l2gen.geometrie.Texte;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cette classe implémente un diagramme en barres de type "stacked"
 * (chaque barre représente un dataset et est divisée en couches correspondant aux valeurs individuelles).
 */
public class DiagBarres implements IDataVisualiseur {
    private String titre;
    /**
     * Parallel to valeurs: labels.get(i) names the bar built from valeurs.get(i).
     */
    private List<String> labels;
    private List<List<Double>> valeurs;
    /**
     * Indexed by layer position j, like couleurs, so category j and colour j describe the same
     * layer of every bar.
     */
    private List<String> categories;
    private List<String> couleurs;

    /**
     * One stacked group per dataset, rebuilt from scratch by each agencer call.
     */
    private List<Groupe> barGroupes;

    /**
     * Largest dataset sum; the bar with this sum gets the full maxBarHeight, and the other bars
     * are scaled against it.
     */
    private double globalMaxSum;

    // Dimensions et marges du SVG
    private final int totalWidth = 800;
    private final int totalHeight = 600;
    private final int leftMargin = 100;
    private final int rightMargin = 100;
    private final int topMargin = 50;
    private final int bottomMargin = 100;

    private final int spacing = 20;
    private final int offsetX = 10;

    /**
     * Set only by agencer; enSVG uses them for the axes, bar labels and legend.
     */
    private double barWidth;
    private double baseline;
    private double maxBarHeight;

    /**
     * Constructeur du diagramme en barres.
     * @param titre Le titre du diagramme.
     */
    public DiagBarres(String titre) {
        this.titre = titre;
        this.labels = new ArrayList<>();
        this.valeurs = new ArrayList<>();
        this.categories = new ArrayList<>();
        this.couleurs = new ArrayList<>();
        this.barGroupes = new ArrayList<>();
    }

    /**
     * Ajoute un dataset au diagramme.
     */
    @Override
    public IDataVisualiseur ajouterDonnees(String label, double... nombres) {
        // The values are not checked against the category count here; legender compares categories
        // only with the first dataset.
        labels.add(label);
        List<Double> valeursDataset = new ArrayList<>();
        for (double v : nombres) {
            valeursDataset.add(v);
        }
        valeurs.add(valeursDataset);
        return this;
    }

    /**
     * Définit les noms des catégories.
     */
    @Override
    public IDataVisualiseur legender(String... noms) {
        // With no data yet the check is skipped, so calling legender before ajouterDonnees accepts
        // any number of names.
        if (!valeurs.isEmpty()) {
            int attendu = valeurs.get(0).size();
            if (noms.length != attendu) {
                throw new IllegalArgumentException("Le nombre de catégories (" + noms.length
                        + ") doit être égal au nombre de valeurs par dataset (" + attendu + ").");
            }
        }
        categories.clear();
        Collections.addAll(categories, noms);
        return this;
    }

    /**
     * Définit les couleurs des catégories.
     */
    @Override
    public IDataVisualiseur setOptions(String... options) {
        // Replaces all colours; layers and legend entries without a colour at their index fall
        // back to gray.
        couleurs.clear();
        Collections.addAll(couleurs, options);
        return this;
    }

    /**
     * Construit le diagramme.
     */
    @Override
    public IDataVisualiseur agencer() {
        // Cleared first so that calling agencer twice does not duplicate the bars.
        barGroupes.clear();
        int nbDatasets = labels.size();
        // An empty chart returns before the scale fields are set, so they keep their previous
        // values, 0 at first.
        if (nbDatasets == 0) return this;

        baseline = 500;
        // 500 - 50 = 450 units for the tallest bar.
        maxBarHeight = baseline - topMargin;

        globalMaxSum = 0;
        for (List<Double> dataset : valeurs) {
            double sum = 0;
            for (Double v : dataset) {
                sum += v;
            }
            if (sum > globalMaxSum) {
                globalMaxSum = sum;
            }
        }

        int availableWidth = 600;
        if (nbDatasets > 1) {
            // For three datasets: (600 - 20 * 2) / 3 = 186.67 units per bar.
            barWidth = (double) (availableWidth - spacing * (nbDatasets - 1)) / nbDatasets;
        } else {
            barWidth = 200;
        }

        for (int i = 0; i < nbDatasets; i++) {
            List<Double> dataset = valeurs.get(i);
            double sum = 0;
            for (Double v : dataset) {
                sum += v;
            }
            // A sum of 30 against a maximum of 60 gives 30 / 60 * 450 = 225. If every sum is 0,
            // all bars are flat and no division by zero happens.
            double barHeight = (globalMaxSum == 0) ? 0 : (sum / globalMaxSum) * maxBarHeight;

            // Left edge of the bar, rounded to int here, while enSVG recomputes it unrounded for
            // the labels. A Rectangle is placed by its centre, half a bar further right.
            int startX = leftMargin + offsetX + (int)Math.round(i * (barWidth + spacing));

            List<IForme> layers = new ArrayList<>();
            // A single-value bar always takes the first colour, whatever its index.
            if (dataset.size() == 1) {
                Rectangle layerRect = new Rectangle(startX + barWidth / 2, 0, barWidth, barHeight);
                if (!couleurs.isEmpty()) {
                    layerRect.colorier(couleurs.get(0));
                } else {
                    layerRect.colorier("gray");
                }
                layers.add(layerRect);
            } else {
                // Added in reverse, so that stacking puts layer 0 in the order Groupe expects.
                for (int j = dataset.size() - 1; j >= 0; j--) {
                    double value = dataset.get(j);
                    // Values 10 and 20 in a 225-high bar give layers of 75 and 150.
                    double proportion = (sum == 0) ? 0 : value / sum;
                    double h = proportion * barHeight;

                    Rectangle layerRect = new Rectangle(startX + barWidth / 2, 0, barWidth, h);
                    if (j < couleurs.size()) {
                        layerRect.colorier(couleurs.get(j));
                    } else {
                        layerRect.colorier("gray");
                    }
                    layers.add(layerRect);
                }
            }

            Groupe barGroup = new Groupe(layers.toArray(new IForme[0]));
            // The bar top is passed as baseline - barHeight, for example 500 - 225 = 275.
            barGroup.empilerElements(Alignement.BAS, baseline - barHeight, 0);
            barGroupes.add(barGroup);
        }
        return this;
    }

    /**
     * Génère le SVG final du diagramme.
     */
    @Override
    public String enSVG() {
        StringBuilder sb = new StringBuilder();

        sb.append("<svg xmlns='http://www.w3.org/2000/svg' ")
                .append("width='100%' height='100%' ")
                .append("viewBox='0 0 ").append(totalWidth).append(" ").append(totalHeight).append("'>\n");

        // Centred at x 400; Texte throws IllegalArgumentException when the title is null or blank,
        // and the same applies to dataset labels and category names below.
        Texte titreText = new Texte(totalWidth / 2, 30, 20, titre);
        sb.append(titreText.enSVG()).append("\n");

        // Axe Y
        int axisX = 20;
        // 500 - 450 + 225 = 275, with a height of 450.
        int axisYTop = (int) (baseline - maxBarHeight + 225);
        int axisHeight = (int) maxBarHeight;
        Rectangle axisY = new Rectangle(axisX, axisYTop, 1, axisHeight);
        axisY.colorier("black");
        sb.append(axisY.enSVG()).append("\n");

        int axisSubdivisions = 5;
        // Six ticks from 0 to globalMaxSum in fifths. A maximum of 60 gives 0, 12, …, 60 at y 500,
        // 410, …, 50. With a maximum of 0, 0/0 is NaN, so Math.round gives 0 and every tick sits
        // at y 0.
        for (int i = 0; i <= axisSubdivisions; i++) {
            double valeurAxe = i * (globalMaxSum / axisSubdivisions);
            int yPos = (int) Math.round(baseline - (valeurAxe / globalMaxSum) * maxBarHeight);
            Texte label = new Texte(axisX - 20, yPos, 12, String.format("%.0f", valeurAxe));
            sb.append(label.enSVG()).append("\n");
        }

        // Axe X
        Rectangle axisXLine = new Rectangle(leftMargin + 220 + rightMargin / 2, (int) baseline, totalWidth - leftMargin, 1);
        axisXLine.colorier("black");
        sb.append(axisXLine.enSVG()).append("\n");

        // Rendu des barres
        for (int i = 0; i < barGroupes.size(); i++) {
            Groupe g = barGroupes.get(i);
            sb.append(g.enSVG()).append("\n");
            // Same formula as agencer but without rounding, so each label is centred to within one
            // unit of its bar.
            double startX = leftMargin + offsetX + i * (barWidth + spacing);
            double centerX = startX + barWidth / 2;
            double labelY = baseline + 20;
            Texte t = new Texte((int) centerX, (int) labelY, 12, labels.get(i));
            sb.append(t.enSVG()).append("\n");
        }

        // Légende
        int legendStartX = leftMargin;
        int legendY = (int) baseline + 60;
        int squareSize = 15;
        int squareTextGap = 5;
        int colGap = 25;

        int currentX = legendStartX;
        for (int j = 0; j < categories.size(); j++) {
            String catLabel = categories.get(j);
            String color = (j < couleurs.size()) ? couleurs.get(j) : "gray";
            // The legend starts at x 100, 60 units below the baseline.
            Rectangle square = new Rectangle(currentX, legendY, squareSize, squareSize);
            square.colorier(color);
            sb.append(square.enSVG()).append("\n");
            Texte catText = new Texte(currentX + squareSize + squareTextGap + 10, legendY + squareSize + 8, 11, catLabel);
            sb.append(catText.enSVG()).append("\n");
            // Assumes about 7 units per character: "Nord" advances 15 + 5 + 28 + 25 = 73.
            currentX += squareSize + squareTextGap + catLabel.length() * 7 + colGap;
        }

        sb.append("</svg>");
        return sb.toString();
    }

    @Override
    public Point centre() {
        // Fixed at (400, 300) whatever the data, matching the constant size reported below.
        return new Point(totalWidth / 2.0, totalHeight / 2.0);
    }

    @Override
    public String description(int indentation) {
        String ind = " ".repeat(indentation);
        return ind + "DiagBarres \"" + titre + "\"";
    }

    @Override
    public double hauteur() {
        return totalHeight;
    }

    @Override
    public double largeur() {
        return totalWidth;
    }

    @Override
    public IForme deplacer(double dx, double dy) {
        // Ignores the offsets and returns the same chart, as do redimensionner and tourner.
        return this;
    }

    @Override
    public IForme redimensionner(double x, double y) {
        return this;
    }

    @Override
    public IForme dupliquer() {
        // The copy has the title only; data, categories, colours and groups must be set again
        // before agencer.
        return new DiagBarres(titre);
    }

    @Override
    public IForme colorier(String... options) {
        // Replaces the category colours, so the result has effect only after the next agencer
        // call.
        return setOptions(options);
    }

    @Override
    public IForme tourner(int degres) {
        return this;
    }
}
