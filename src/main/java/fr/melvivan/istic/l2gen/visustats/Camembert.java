package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.IForme;
import fr.melvivan.istic.l2gen.geometrie.Point;
import fr.melvivan.istic.l2gen.geometrie.Secteur;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart made of sectors. A move, resize or rotation of the pie is passed on to its sectors.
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
        // Each sector starts where the previous one ends. The fraction must be in [0, 1], or
        // Secteur throws.
        double debut = secteurs.stream().mapToDouble(Secteur::getAngleArc).sum();
        Secteur nouveauSecteur = new Secteur(new Point(this.centre.getX(), this.centre.getY()), this.rayon, debut, 360 * fraction);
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
        secteurs.replaceAll(secteur -> (Secteur) secteur.deplacer(dx, dy));
        return this;
    }

    @Override
    public IForme redimensionner(double x, double y) {
        // Scales by the mean of both factors, e.g. (2 + 1) / 2 = 1.5, the sector radii too.
        double facteur = (x + y) / 2.0;
        this.rayon *= facteur;
        secteurs.replaceAll(secteur -> (Secteur) secteur.redimensionner(facteur, facteur));
        return this;
    }

    @Override
    public IForme tourner(int degres) {
        this.angle = (this.angle + degres) % 360;
        for (Secteur secteur : secteurs) {
            secteur.tourner(degres);
        }
        return this;
    }

    @Override
    public IForme colorier(String... couleurs) {
        // Sector i takes couleurs[i], going round the colours again when there are fewer of them.
        for (int i = 0; i < secteurs.size() && couleurs.length > 0; i++) {
            secteurs.get(i).colorier(couleurs[i % couleurs.length]);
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
        // Each sector is duplicated, so colouring one pie leaves the other as it is.
        for (Secteur secteur : this.secteurs) {
            copie.secteurs.add((Secteur) secteur.dupliquer());
        }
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
