package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.IForme;
import fr.melvivan.istic.l2gen.geometrie.Point;
import fr.melvivan.istic.l2gen.geometrie.Secteur;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart made of sectors. The centre, radius and angle do not propagate to sectors already
 * added.
 */
public class Camembert implements IForme {
    protected double rayon;
    private Point centre;
    private int angle = 0;
    private List<Secteur> secteurs;

    public Camembert(Point centre, double rayon) {
        this.centre = centre;
        this.rayon = rayon;
        this.secteurs = new ArrayList<>();
    }

    public Camembert(double x, double y, double rayon) {
        this(new Point(x, y), rayon);
    }

    public Camembert ajouterSecteur(String couleur, double fraction) {
        // Every sector starts at 0 degrees, so sectors overlap instead of following each other.
        // The fraction must be in (0, 1], or Secteur throws.
        Secteur nouveauSecteur = new Secteur(new Point(this.centre.getX(), this.centre.getY()), this.rayon, 0, 360 * fraction);
        nouveauSecteur.setCouleur(couleur);
        secteurs.add(nouveauSecteur);
        return this;
    }

    public List<Secteur> getSecteurs() {
        return secteurs;
    }
    public int getAngle() {
        return angle;
    }

    @Override
    public Point centre() {
        return this.centre;
    }

    @Override
    public double hauteur() {
        return rayon * 2;
    }

    @Override
    public double largeur() {
        return rayon * 2;
    }

    @Override
    public IForme deplacer(double dx, double dy) {
        this.centre = new Point(this.centre.getX() + dx, this.centre.getY() + dy);
        return this;
    }

    @Override
    public IForme redimensionner(double x, double y) {
        // Scales by the mean of both factors, e.g. (2 + 1) / 2 = 1.5. The sector radii are left as
        // they are.
        double facteur = (x + y) / 2.0;
        this.rayon *= facteur;
        return this;
    }

    @Override
    public IForme tourner(int degres) {
        this.angle = (this.angle + degres) % 360;
        return this;
    }

    @Override
    public IForme colorier(String... couleurs) {
        for (Secteur secteur : secteurs) {
            // Each sector takes only couleurs[0], so all sectors get the same colour.
            secteur.colorier(couleurs);
        }
        return this;
    }

    @Override
    public String description(int indentation) {
        String espaces = " ".repeat(indentation);
        return espaces + "Camembert de centre (" + this.centre.getX() + ", " + this.centre.getY() + ") et rayon " + rayon;
    }

    @Override
    public IForme dupliquer() {
        Camembert copie = new Camembert(this.centre, this.rayon);
        // Shallow copy: the list is new, but the Secteur objects are shared, so colouring one pie
        // also changes the other.
        copie.secteurs = new ArrayList<>(this.secteurs);
        copie.angle = this.angle;
        return copie;
    }

    @Override
    public String enSVG() {
        StringBuilder svg = new StringBuilder();

        // Wrapped in its own svg element, which makes nesting it inside another SVG produce an
        // inner viewport.
        svg.append("<svg>\n");

        svg.append("  <circle cx=\"").append(centre.getX())
                .append("\" cy=\"").append(centre.getY())
                .append("\" r=\"").append(rayon)
                .append("\" fill=\"white\" stroke=\"black\" stroke-width=\"2\"/>\n");

        for (Secteur secteur : secteurs) {
            svg.append("  ").append(secteur.enSVG()).append("\n");
        }

        svg.append("</svg>");

        return svg.toString();
    }
}
