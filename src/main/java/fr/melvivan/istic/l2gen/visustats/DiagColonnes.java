package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.Alignement;
import fr.melvivan.istic.l2gen.geometrie.Groupe;
import fr.melvivan.istic.l2gen.geometrie.IForme;
import fr.melvivan.istic.l2gen.geometrie.Point;
import fr.melvivan.istic.l2gen.geometrie.Rectangle;
import fr.melvivan.istic.l2gen.geometrie.Texte;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Classe DiagColonnes implémente l'interface {@link IDataVisualiseur} pour produire un diagramme en colonnes.
 * Les données sont fournies sous forme de listes de valeurs par catégorie.
 * Chaque label (série de données) génère un groupe de colonnes représenté par un
 * {@link Groupe} de {@link Rectangle}. Une légende est affichée sous le diagramme pour
 * identifier les couleurs des catégories.
 * <p>
 * La méthode {@code agencer()} positionne automatiquement les colonnes de façon à
 * maximiser l'utilisation de l'espace disponible, en laissant une marge en haut et en bas.
 * La mise au point est faite en calculant les largeurs de colonnes et les espacements.
 * La légende est dessinée en bas de la figure, à partir de la marge gauche.
 *
 * @see IDataVisualiseur
 * @see Rectangle
 * @see Groupe
 */
public class DiagColonnes implements IDataVisualiseur {
    /** Titre du diagramme. */
    private String titre;
    /** Liste des labels (groupes). */
    private List<String> labels;
    /** Liste des ensembles de valeurs associées aux labels. */
    private List<List<Double>> valeurs;
    /** Liste des catégories utilisées pour la légende. */
    private List<String> categories;
    /** Liste des couleurs. */
    private List<String> couleurs;
    /** Groupes de colonnes générés pour chaque label. */
    private List<Groupe> groupes;

    // Dimensions de la figure
    private final int totalWidth = 800;
    private final int totalHeight = 600;
    private final int leftMargin = 100;
    private final int rightMargin = 100;
    private final int topMargin = 50;
    private final int bottomMargin = 100;

    // Espacements pour le positionnement des colonnes
    private final int groupSpacing = 20;
    private final int intraSpacing = 5;

    // La baseline pour les colonnes
    private double baseline;

    // Hauteur maximale autorisée pour les colonnes
    private double maxColHeight;

    // Valeur maximale des données, mise à jour dans agencer()
    private double globalMaxValue;

    /**
     * Constructeur de la classe DiagColonnes.
     *
     * @param titre titre du diagramme.
     */
    public DiagColonnes(String titre) {
        this.titre = titre;
        this.labels = new ArrayList<>();
        this.valeurs = new ArrayList<>();
        this.categories = new ArrayList<>();
        this.couleurs = new ArrayList<>();
        this.groupes = new ArrayList<>();
    }

    /**
     * Ajoute une série de données avec son label (ou ensemble de valeurs).
     *
     * @param nomVal   label pour cet ensemble de données.
     * @param valeursVal valeurs associées.
     * @return l'objet DiagColonnes pour chaînage.
     */
    @Override
    public IDataVisualiseur ajouterDonnees(String nomVal, double... valeursVal) {
        labels.add(nomVal);
        List<Double> lst = new ArrayList<>();
        for (double v : valeursVal) {
            lst.add(v);
        }
        valeurs.add(lst);
        return this;
    }

    /**
     * Définit les catégories utilisées dans la légende et dans la création du diagramme.
     *
     * @param options un tableau de chaînes de caractères représentant les catégories (ou label des séries).
     * @return l'objet DiagColonnes pour chaînage.
     * @throws IllegalArgumentException si le nombre de catégories ne correspond pas au nombre de valeurs par série.
     */
    @Override
    public IDataVisualiseur legender(String... options) {
        if (!valeurs.isEmpty()) {
            int expected = valeurs.get(0).size();
            if (options.length != expected)
                throw new IllegalArgumentException("Le nombre de catégories (" + options.length +
                        ") doit être égal au nombre de valeurs par dataset (" + expected + ").");
        }
        categories.clear();
        Collections.addAll(categories, options);
        return this;
    }

    /**
     * Définit les couleurs des catégories.
     *
     * @param options un tableau de chaînes de caractères représentant les couleurs (noms HTML).
     * @return l'objet DiagColonnes pour chaînage.
     */
    @Override
    public IDataVisualiseur setOptions(String... options) {
        couleurs.clear();
        Collections.addAll(couleurs, options);
        return this;
    }

    /**
     * Positionne automatiquement les colonnes pour chaque label.
     * Chaque groupe de colonnes sera placé le long d'une baseline, avec une hauteur
     * en fonction de la valeur maximale (globalMaxValue). Les groupes occupent l'espace
     * disponible graduellement grâce à des espacements fixés.
     *
     * @return l'objet DiagColonnes mis à jour.
     */
    @Override
    public IDataVisualiseur agencer() {
        groupes.clear();
        int groupCount = labels.size();
        // All series are assumed to have as many values as the first one; a shorter series throws
        // in group.get(j), and extra values are ignored.
        int numSeries = (groupCount > 0) ? valeurs.get(0).size() : 0;

        // Position de la baseline en bas, au-dessus de la marge inférieure.
        baseline = totalHeight - bottomMargin; // 600 - 100 = 500

        // Hauteur maximale autorisée (marge haute de 50 px).
        maxColHeight = baseline - topMargin;

        // Trouver la valeur maximale des données pour normaliser les hauteurs.
        globalMaxValue = valeurs.stream()
                .flatMap(Collection::stream)
                .max(Double::compare)
                .orElse(1.0);

        // 600 equals totalWidth minus leftMargin and rightMargin (800 - 100 - 100).
        int availableWidth = 600;
        // Calcul de la largeur de chaque groupe en répartissant l'espace uniformément.
        double groupWidth = (groupCount > 1) ? ((double) (availableWidth - (groupCount - 1) * groupSpacing)) / groupCount : availableWidth;
        // Example: 4 columns in a 186.7 px group give (186.7 - 15) / 4 ≈ 42.9 px per column.
        double colWidth = (numSeries > 1) ? (groupWidth - ((numSeries - 1) * intraSpacing)) / numSeries : groupWidth;

        for (int i = 0; i < groupCount; i++) {
            double startX = leftMargin + i * (groupWidth + groupSpacing);
            List<Double> group = valeurs.get(i);
            List<IForme> colonnes = new ArrayList<>();
            for (int j = 0; j < numSeries; j++) {
                // Calcul de la hauteur de la colonne en fonction de la valeur par rapport à globalMaxValue.
                double value = group.get(j);
                // Column heights are proportional to value / globalMaxValue; the largest value
                // gets the full 450 px, and negative values give negative heights.
                double colHeight = (value / globalMaxValue) * maxColHeight;
                // Dessiner le rectangle en (0,0) avec la hauteur calculée.
                Rectangle rect = new Rectangle((int)(j * (colWidth + intraSpacing)), 0, (int)colWidth, (int)colHeight);
                String col = (couleurs.size() > j) ? couleurs.get(j) : "blue";
                rect.colorier(col);
                colonnes.add(rect);
            }
            Groupe groupeColonnes = new Groupe(colonnes.toArray(new IForme[0]));
            // Aligner les éléments sur la baseline, puis déplacer le groupe horizontalement.
            groupeColonnes.alignerElements(Alignement.HAUT, baseline);
            groupeColonnes.deplacer(startX, 0);
            groupes.add(groupeColonnes);
        }
        return this;
    }

    /**
     * Génère la représentation SVG de la figure.
     * Elle inclut :
     * <ul>
     *   <li>Le titre centré en haut.</li>
     *   <li>Une ligne verticale simulant l'axe des Y à gauche (légèrement en décalage).</li>
     *   <li>Des labels explicites sur l'axe des Y indiquant les valeurs.</li>
     *   <li>Une ligne horizontale simulant l'axe des X en bas (baseline).</li>
     *   <li>Les colonnes de chaque groupe.</li>
     *   <li>Des étiquettes de groupe sous chaque colonne.</li>
     *   <li>Une légende des catégories en bas, à partir de la marge gauche.</li>
     * </ul>
     *
     * @return une chaîne SVG représentant la figure.
     */
    @Override
    public String enSVG() {
        StringBuilder sb = new StringBuilder();
        sb.append("<svg xmlns='http://www.w3.org/2000/svg' ")
                .append("width='100%' height='100%' ")
                .append("viewBox='0 0 ").append(totalWidth).append(" ").append(totalHeight).append("'>\n");

        // Titre centré en haut.
        Texte titreShape = new Texte(400, 30, 20, titre);
        sb.append(titreShape.enSVG()).append("\n");

        // Dessiner l'axe des Y près du bord gauche.
        int axisX = 20;
        // Ajuster le décalage vertical et la hauteur de la ligne.
        int axisYStart = (int)(baseline - maxColHeight + 225);
        int axisYHeight = (int)maxColHeight;
        Rectangle axis = new Rectangle(axisX, axisYStart, 1, axisYHeight);
        axis.colorier("black");
        sb.append(axis.enSVG()).append("\n");

        // Ajouter des labels le long de l'axe des Y.
        int numLabels = 5;
        for (int i = 0; i <= numLabels; i++) {
            // Six labels from 0 to globalMaxValue in fifths, placed on the same scale as the
            // columns, so label i lines up with a column of that value.
            double value = i * (globalMaxValue / numLabels);
            int yLabel = (int) Math.round(baseline - (value / globalMaxValue) * maxColHeight);
            Texte label = new Texte(axisX - 20, yLabel, 12, String.format("%.0f", value));
            sb.append(label.enSVG()).append("\n");
        }

        // Dessiner l'axe des X (baseline) en bas, légèrement élargi.
        Rectangle baseLine = new Rectangle(leftMargin + 220 + 50, (int)baseline, 600 + 100, 1);
        baseLine.colorier("black");
        sb.append(baseLine.enSVG()).append("\n");

        // Dessiner tous les groupes de colonnes.
        for (Groupe g : groupes) {
            sb.append(g.enSVG()).append("\n");
        }

        // Ajouter les étiquettes de groupes sous chaque colonne.
        int groupCount = labels.size();
        int availableWidth = 600;
        // This repeats the width formula from agencer, so the labels stay centred under their
        // groups only if both formulas are kept identical.
        double groupWidth = (groupCount > 1) ? ((double) (availableWidth - (groupCount - 1) * groupSpacing)) / groupCount : availableWidth;
        for (int i = 0; i < groupCount; i++) {
            double startX = leftMargin + i * (groupWidth + groupSpacing);
            Texte groupLabel = new Texte((int)(startX + groupWidth / 2), (int)(baseline + 20), 12, labels.get(i));
            sb.append(groupLabel.enSVG()).append("\n");
        }

        // Dessiner la légende en bas, à partir de la marge gauche.
        int legendRectSize = 15; // Taille du carré de légende
        int legendStartY = (int) baseline + 60;
        int legendTextFont = 11;
        int legendTextRectSpacing = 5;
        int legendCategorySpacing = 25;
        int legendX = leftMargin;

        int currentLegendX = legendX;

        for (int j = 0; j < categories.size(); j++) {
            String category = categories.get(j);
            String color = (j < couleurs.size()) ? couleurs.get(j) : "gray";

            Rectangle colorRect = new Rectangle(currentLegendX, legendStartY, legendRectSize, legendRectSize);
            colorRect.colorier(color);
            sb.append(colorRect.enSVG()).append("\n");

            Texte legendText = new Texte(currentLegendX + legendRectSize + legendTextRectSpacing + 10, legendStartY + legendRectSize + 8, legendTextFont, category);
            sb.append(legendText.enSVG()).append("\n");

            // Same estimate as the pie chart legend: about 7 px per character of text, plus fixed
            // gaps.
            currentLegendX += legendRectSize + legendTextRectSpacing + category.length() * 7 + legendCategorySpacing;
        }

        sb.append("</svg>");
        return sb.toString();
    }

    /**
     * Retourne le centre de la figure du diagramme.
     *
     * @return un objet {@link Point} de coordonnées (300, 200).
     */
    @Override
    public Point centre() {
        // This is a fixed point and not the centre of the 800 × 600 frame.
        return new Point(300, 200);
    }

    /**
     * Renvoie une représentation textuelle de la figure comportant le titre.
     *
     * @param indentation le niveau d'indentation souhaité.
     * @return une chaîne de caractères décrivant la figure.
     */
    @Override
    public String description(int indentation) {
        return " ".repeat(indentation) + "DiagColonnes \"" + titre + "\"";
    }

    /**
     * Retourne la hauteur totale de la figure.
     *
     * @return la hauteur totale.
     */
    @Override
    public double hauteur() {
        return totalHeight;
    }

    /**
     * Retourne la largeur totale de la figure.
     *
     * @return la largeur totale.
     */
    @Override
    public double largeur() {
        return totalWidth;
    }

    /**
     * Cette opération n'est pas prise en compte pour un diagramme en colonnes.
     *
     * @param dx déplacement sur l'axe des X (ignoré).
     * @param dy déplacement sur l'axe des Y (ignoré).
     * @return l'objet DiagColonnes inchangé (this).
     */
    @Override
    public IForme deplacer(double dx, double dy) {
        // Non applicable pour un diagramme... On ignore.
        return this;
    }

    /**
     * Cette opération n'est pas prise en compte pour un diagramme en colonnes.
     *
     * @param fx facteur de redimensionnement sur l'axe des X (ignoré).
     * @param fy facteur de redimensionnement sur l'axe des Y (ignoré).
     * @return l'objet DiagColonnes inchangé (this).
     */
    @Override
    public IForme redimensionner(double fx, double fy) {
        // Non applicable pour un diagramme... On ignore.
        return this;
    }

    /**
     * Duplique le diagramme en colonnes.
     *
     * @return une nouvelle instance DiagColonnes avec le même titre.
     */
    @Override
    public IForme dupliquer() {
        // Le duplicata ne conserve que le titre.
        return new DiagColonnes(titre);
    }

    /**
     * Cette opération n'est pas prise en compte pour un diagramme en colonnes.
     *
     * @param couleurs couleurs (ignorées).
     * @return l'objet DiagColonnes inchangé (this).
     */
    @Override
    public IForme colorier(String... couleurs) {
        // Non applicable pour un diagramme (géré par setOptions)
        return this;
    }

    /**
     * Cette opération n'est pas prise en compte pour un diagramme en colonnes.
     *
     * @param angle angle de rotation (ignoré).
     * @return l'objet DiagColonnes inchangé (this).
     */
    @Override
    public IForme tourner(int angle) {
        // Non applicable pour un diagramme.
        return this;
    }
}
