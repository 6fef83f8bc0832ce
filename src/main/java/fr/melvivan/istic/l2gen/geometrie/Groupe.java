package fr.melvivan.istic.l2gen.geometrie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Groupe de formes traitées comme une seule. Les bords d'une forme sont pris à
 * centre ± hauteur / 2 et centre ± largeur / 2. Une forme peut rendre un nouvel objet quand on la
 * déplace ou la redimensionne : le groupe garde alors l'objet rendu.
 */
public class Groupe implements IForme {
    /**
     * Shapes are drawn and described in list order, so later shapes paint over earlier ones.
     */
    private List<IForme> formes = new ArrayList<>();

    /**
     * Constructeur pour créer un groupe à partir de formes (éventuellement aucune).
     */
    public Groupe(IForme... formes) {
        Collections.addAll(this.formes, formes);
    }

    /**
     * Retourne la liste des formes du groupe (la liste elle-même, pas une copie).
     */
    public List<IForme> getFormes() {
        return formes;
    }

    /**
     * Ajoute une forme au groupe.
     */
    public void ajouter(IForme forme) {
        formes.add(forme);
    }

    /**
     * Retire toutes les formes du groupe.
     */
    public void vider() {
        formes.clear();
    }

    /**
     * Déplace chaque forme verticalement, sans toucher à x : avec HAUT, le bas de la forme est posé
     * sur cible (la forme se dresse au-dessus) ; avec BAS, le haut de la forme est posé sur cible.
     */
    public void alignerElements(Alignement alignement, double cible) {
        for (int i = 0; i < formes.size(); i++) {
            IForme forme = formes.get(i);
            double demiHauteur = forme.hauteur() / 2;
            // With HAUT, the edge taken is the bottom, centre y + height / 2. With BAS, it is the
            // top. For example, a shape with centre y 0 and height 20 has its bottom at 10.
            double bord = (alignement == Alignement.HAUT) ? forme.centre().getY() + demiHauteur
                    : forme.centre().getY() - demiHauteur;
            // The result of deplacer is stored back, because a shape may return a new object. With
            // HAUT, target 500 and bottom 10, the shift is 490 and the new bottom is 500.
            formes.set(i, forme.deplacer(0, cible - bord));
        }
    }

    /**
     * Empile les formes verticalement dans l'ordre de la liste, sans toucher à x. Avec BAS, le haut
     * de la première est posé sur cible et chaque suivante commence sous la précédente, à
     * separation près ; avec HAUT, le bas de la première est posé sur cible et chaque suivante
     * s'élève au-dessus de la précédente.
     */
    public void empilerElements(Alignement alignement, double cible, double separation) {
        // position is the edge where the next shape starts, beginning at the target.
        double position = cible;
        for (int i = 0; i < formes.size(); i++) {
            IForme forme = formes.get(i);
            double demiHauteur = forme.hauteur() / 2;
            if (alignement == Alignement.BAS) {
                formes.set(i, forme.deplacer(0, position - (forme.centre().getY() - demiHauteur)));
                // With BAS, each next top sits below the previous bottom. For example, with target
                // 100, height 20 and separation 5, the first shape spans 100 to 120 and the next
                // top is at 125.
                position += forme.hauteur() + separation;
            } else {
                formes.set(i, forme.deplacer(0, position - (forme.centre().getY() + demiHauteur)));
                // With HAUT the stack grows upward. With target 500, height 20 and separation 0,
                // the next bottom is at 480.
                position -= forme.hauteur() + separation;
            }
        }
    }

    /**
     * Retourne le centre du rectangle englobant les formes, ou (0, 0) pour un groupe vide.
     */
    @Override
    public Point centre() {
        double[] bornes = bornes();
        // The centre is the midpoint of the bounds. For example, x from 8 to 40 gives 24.
        return new Point((bornes[0] + bornes[2]) / 2, (bornes[1] + bornes[3]) / 2);
    }

    /**
     * Retourne la hauteur du rectangle englobant les formes.
     */
    @Override
    public double hauteur() {
        double[] bornes = bornes();
        return bornes[3] - bornes[1];
    }

    /**
     * Retourne la largeur du rectangle englobant les formes.
     */
    @Override
    public double largeur() {
        double[] bornes = bornes();
        return bornes[2] - bornes[0];
    }

    /**
     * Calcule le rectangle englobant : xMin, yMin, xMax, yMax, tous nuls pour un groupe vide.
     */
    private double[] bornes() {
        if (formes.isEmpty()) {
            // An empty group yields all zeros, so its centre is (0, 0) and its size is 0 × 0.
            return new double[4];
        }
        // Double.MIN_VALUE is the smallest positive double, not the lowest value, so the max
        // bounds start from -Double.MAX_VALUE.
        double[] bornes = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (IForme forme : formes) {
            Point c = forme.centre();
            bornes[0] = Math.min(bornes[0], c.getX() - forme.largeur() / 2);
            bornes[1] = Math.min(bornes[1], c.getY() - forme.hauteur() / 2);
            bornes[2] = Math.max(bornes[2], c.getX() + forme.largeur() / 2);
            bornes[3] = Math.max(bornes[3], c.getY() + forme.hauteur() / 2);
        }
        return bornes;
    }

    /**
     * Déplace toutes les formes du groupe.
     */
    @Override
    public IForme deplacer(double dx, double dy) {
        // replaceAll keeps whatever each shape returns. The group returns itself, so callers keep
        // the same Groupe object.
        formes.replaceAll(forme -> forme.deplacer(dx, dy));
        return this;
    }

    /**
     * Redimensionne toutes les formes du groupe.
     */
    @Override
    public IForme redimensionner(double facteurX, double facteurY) {
        formes.replaceAll(forme -> forme.redimensionner(facteurX, facteurY));
        return this;
    }

    /**
     * Tourne toutes les formes du groupe.
     */
    @Override
    public IForme tourner(int angle) {
        for (IForme forme : formes) {
            forme.tourner(angle);
        }
        return this;
    }

    /**
     * Colorie toutes les formes du groupe avec les couleurs données.
     */
    @Override
    public IForme colorier(String... couleurs) {
        for (IForme forme : formes) {
            // Every shape receives the full colour list. Rectangle, for instance, uses only the
            // first colour.
            forme.colorier(couleurs);
        }
        return this;
    }

    /**
     * Duplique le groupe et chacune de ses formes.
     */
    @Override
    public IForme dupliquer() {
        Groupe copie = new Groupe();
        for (IForme forme : formes) {
            // Each shape is duplicated as well, so later changes to the copy leave this group
            // untouched.
            copie.ajouter(forme.dupliquer());
        }
        return copie;
    }

    /**
     * Retourne une description du groupe, puis celle de chaque forme, en retrait.
     */
    @Override
    public String description(int indentation) {
        StringBuilder sb = new StringBuilder(" ".repeat(indentation) + "Groupe");
        for (IForme forme : formes) {
            // Each nesting level adds two spaces of indentation.
            sb.append("\n").append(forme.description(indentation + 2));
        }
        return sb.toString();
    }

    /**
     * Retourne la représentation SVG du groupe.
     */
    @Override
    public String enSVG() {
        StringBuilder sb = new StringBuilder("<g>\n");
        for (IForme forme : formes) {
            sb.append(forme.enSVG()).append("\n");
        }
        return sb.append("</g>").toString();
    }
}
