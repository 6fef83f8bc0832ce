package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.Cercle;
import fr.melvivan.istic.l2gen.geometrie.IForme;
import fr.melvivan.istic.l2gen.geometrie.Point;
import fr.melvivan.istic.l2gen.geometrie.Rectangle;
import fr.melvivan.istic.l2gen.geometrie.Secteur;
import fr.melvivan.istic.l2gen.geometrie.Texte;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe DiagCamemberts implémente IDataVisualiseur pour dessiner plusieurs diagrammes en camembert.
 * Chaque ligne (label) génère un camembert. Si plusieurs lignes sont ajoutées, elles sont
 * positionnées horizontalement dans la largeur disponible. Une légende est affichée en bas.
 */
public class DiagCamemberts implements IDataVisualiseur {
    private String titre;
    private int rayon;
    private Point centre;
    private List<String> labels = new ArrayList<>();
    private List<List<Double>> valeurs = new ArrayList<>();
    private List<String> couleurs = new ArrayList<>();
    private List<List<Secteur>> secteurs = new ArrayList<>();
    private List<String> categories = new ArrayList<>();

    // Taille totale fixe de la figure
    private final int totalWidth = 800;
    private final int totalHeight = 600;
    private final int leftMargin = 50;
    private final int rightMargin = 50;
    private final int topMargin = 50;
    private final int bottomMargin = 50;

    /**
     * Constructeur : initialise les diagrammes en camembert avec un titre et un rayon global.
     * Le centre par défaut est (200,200).
     *
     * @param titre Le titre du diagramme.
     * @param rayon Le rayon global.
     */
    public DiagCamemberts(String titre, int rayon) {
        this.titre = titre;
        this.rayon = rayon;
        this.centre = new Point(200, 200);
    }

    @Override
    public IDataVisualiseur agencer() {
        secteurs.clear();
        // Only labels drive the layout; each label is paired by index with the values list added
        // in the same ajouterDonnees call, so the two lists always have the same length.
        int groupCount = labels.size();
        if (groupCount == 0) {
            // Aucune donnée dans la figure : on ne fait rien.
            return this;
        }
        // Surface utile, hors marges
        int availableWidth = totalWidth - leftMargin - rightMargin;

        // Cas spécial : une seule ligne de données.
        if (groupCount == 1) {
            // Pour une seule ligne, le camembert est centré dans la surface utile.
            int cx = totalWidth / 2;
            // Vertical middle of the usable band: (600 - 50 + 50) / 2 = 300, halfway between the
            // top margin and the bottom margin.
            int cy = (totalHeight - bottomMargin + topMargin) / 2;
            // Rayon fixe pour un camembert unique.
            int rad = 110;

            // The global rayon field is ignored here; a lone pie always gets radius 110 so it fits
            // the 500 px usable height.
            List<Double> vals = valeurs.get(0);
            double total = vals.stream().mapToDouble(Double::doubleValue).sum();
            double startAngle = 0;
            List<Secteur> secteursLocal = new ArrayList<>();
            for (int i = 0; i < vals.size(); i++) {
                double v = vals.get(i);
                // When every value is zero the total is zero, so each sector gets a zero angle
                // instead of a NaN from dividing by zero.
                double angle = (total == 0) ? 0 : 360 * (v / total);
                Secteur sec = new Secteur(new Point(cx, cy), rad, startAngle, angle);
                // Colours are matched to values by position, so value i of every pie shares colour
                // i; missing colours fall back to gray.
                sec.setCouleur(couleurs.size() > i ? couleurs.get(i) : "gray");
                secteursLocal.add(sec);
                // Sectors are laid end to end, so the angles sum to 360 whenever the total is not
                // zero; negative values would give negative angles.
                startAngle += angle;
            }
            secteurs.add(secteursLocal);
        } else {
            // Plusieurs datasets : répartir les camemberts horizontalement
            double slotWidth = (double) availableWidth / groupCount;
            // Le rayon est défini pour que le camembert occupe une partie significative du slot.
            int rad = (int)Math.max(0, (slotWidth / 2) - 10);
            // Le centre horizontal sera le centre de chaque slot ; verticalement, on centre dans la surface utile.
            int cy = (totalHeight - bottomMargin + topMargin) / 2;
            for (int i = 0; i < groupCount; i++) {
                // The centre sits in the middle of slot i: for 3 groups, i = 0 gives 50 +
                // round(0.5 × 233.3) = 167.
                int cx = leftMargin + (int) Math.round((i + 0.5) * slotWidth);
                Point groupCenter = new Point(cx, cy);
                List<Double> vals = valeurs.get(i);
                double totalPerGroup = vals.stream().mapToDouble(Double::doubleValue).sum();
                double startAngle = 0;
                List<Secteur> group = new ArrayList<>();
                for (int j = 0; j < vals.size(); j++) {
                    double v = vals.get(j);
                    double angle = (totalPerGroup == 0) ? 0 : 360 * (v / totalPerGroup);
                    Secteur sec = new Secteur(groupCenter, rad, startAngle, angle);
                    sec.setCouleur(couleurs.size() > j ? couleurs.get(j) : "gray");
                    group.add(sec);
                    startAngle += angle;
                }
                secteurs.add(group);
            }
        }
        return this;
    }

    @Override
    public IDataVisualiseur ajouterDonnees(String nomVal, double... valeursVal) {
        labels.add(nomVal);
        List<Double> vals = new ArrayList<>();
        for (double v : valeursVal) {
            vals.add(v);
        }
        valeurs.add(vals);
        return this;
    }

    @Override
    public IDataVisualiseur setOptions(String... options) {
        couleurs.clear();
        Collections.addAll(couleurs, options);
        return this;
    }

    @Override
    public IDataVisualiseur legender(String... options) {
        if (!valeurs.isEmpty()) {
            int expected = valeurs.get(0).size();
            if (options.length != expected) {
                throw new IllegalArgumentException("Le nombre de catégories (" + options.length +
                        ") doit être égal au nombre de valeurs par dataset (" + expected + ").");
            }
        }
        categories.clear();
        Collections.addAll(categories, options);
        return this;
    }

    @Override
    public String enSVG() {
        StringBuilder sb = new StringBuilder();
        sb.append("<svg xmlns='http://www.w3.org/2000/svg' width='100%' height='100%' viewBox='0 0 ")
                .append(totalWidth).append(" ").append(totalHeight).append("'>\n");

        // Titre
        Texte titreShape = new Texte(400, 30, 20, titre);
        sb.append(titreShape.enSVG()).append("\n");

        // Dessin des camemberts pour chaque ligne de données.
        for (int i = 0; i < labels.size(); i++) {
            // This needs agencer to have run since the last ajouterDonnees; otherwise secteurs is
            // shorter than labels and get(i) throws.
            List<Secteur> group = secteurs.get(i);
            // A label added with no values gives an empty group, and get(0) then throws here.
            Point groupCenter = group.get(0).centre();
            // Cercle de fond centré sur le camembert
            Cercle c = new Cercle(groupCenter, group.get(0).getRayon());
            sb.append(c.enSVG()).append("\n");
            for (Secteur s : group) {
                sb.append(s.enSVG()).append("\n");
            }
            // Étiquette de ligne centrée sous le camembert
            Texte label = new Texte((int) groupCenter.getX(), (int) (groupCenter.getY() + group.get(0).getRayon() + 20), 14, labels.get(i));
            sb.append(label.enSVG()).append("\n");
        }

        // Dessin de la légende en bas.
        int legendY = 450;
        int legendX = 150;
        int rectSize = 15;
        int textSpacing = 9;
        int categorySpacing = 25;
        int currentX = legendX;
        for (int i = 0; i < categories.size(); i++) {
            String cat = categories.get(i);
            String color = (i < couleurs.size()) ? couleurs.get(i) : "gray";
            // The legend swatch is 15 × 9 px and drawn at a fixed position, independent of how
            // many pies there are.
            Rectangle legendRect = new Rectangle(currentX, legendY, rectSize, rectSize - 6);
            legendRect.colorier(color);
            sb.append(legendRect.enSVG()).append("\n");

            Texte legendText = new Texte(currentX + rectSize + textSpacing + 10, legendY + rectSize + 8, 11, cat);
            sb.append(legendText.enSVG()).append("\n");

            // The advance estimates 7 px per character of the category name, plus fixed gaps, to
            // keep the next swatch clear of the text.
            currentX += rectSize + textSpacing + cat.length() * 7 + categorySpacing;
        }


        sb.append("</svg>");
        return sb.toString();
    }

    @Override
    public Point centre() {
        return centre;
    }

    @Override
    public String description(int marge) {
        return " ".repeat(marge) + "DiagCamemberts \"" + titre + "\".";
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
        // Moving is ignored; the layout always uses the fixed 800 × 600 frame.
        return this;
    }

    @Override
    public IForme redimensionner(double fx, double fy) {
        // Factors are still checked even though resizing has no effect, so a zero or negative
        // factor is rejected.
        if (fx <= 0 || fy <= 0) {
            throw new IllegalArgumentException("Les facteurs de redimensionnement doivent être positifs.");
        }
        return this;
    }

    @Override
    public IForme dupliquer() {
        // Only the title, radius and centre are copied; the data, colours, categories and sectors
        // are not.
        DiagCamemberts dup = new DiagCamemberts(titre, rayon);
        dup.centre = new Point((int) centre.getX(), (int) centre.getY());
        return dup;
    }

    @Override
    public IForme colorier(String... couleurs) {
        for (String col : couleurs) {
            // Unlike setOptions, this appends to the existing colours instead of replacing them.
            this.couleurs.add(col);
        }
        return this;
    }

    @Override
    public IForme tourner(int angle) {
        // This only rotates sectors already built; the next agencer call rebuilds them and drops
        // the rotation.
        for (List<Secteur> group : secteurs) {
            for (Secteur s : group) {
                s.tourner(angle);
            }
        }
        return this;
    }
}
