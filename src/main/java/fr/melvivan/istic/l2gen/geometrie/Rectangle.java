package fr.melvivan.istic.l2gen.geometrie;

/**
 * Rectangle défini par son centre, sa largeur et sa hauteur, dessiné comme un rect SVG.
 */
public class Rectangle implements IForme {
    private Point centre;
    private double largeur;
    private double hauteur;
    /**
     * A new rectangle is black with no rotation until colorier or tourner is called.
     */
    private String couleur = "black";
    private int angle = 0;

    /**
     * Constructeur pour créer un rectangle centré en (x, y) avec sa largeur et sa hauteur.
     */
    public Rectangle(double x, double y, double largeur, double hauteur) {
        this.centre = new Point(x, y);
        this.largeur = largeur;
        this.hauteur = hauteur;
    }

    /**
     * Retourne la représentation SVG du rectangle.
     */
    @Override
    public String enSVG() {
        // SVG places a rect by its top-left corner, so half the size is subtracted. For example,
        // centre (10, 0) with size 4 × 20 gives x = 8 and y = -10.
        String rect = "<rect x=\"" + (centre.getX() - largeur / 2) + "\" y=\"" + (centre.getY() - hauteur / 2) +
                "\" width=\"" + largeur + "\" height=\"" + hauteur + "\" fill=\"" + couleur + "\" stroke=\"black\"";
        // The transform is written only for a non-zero angle, and it rotates about the centre.
        if (angle != 0) {
            rect += " transform=\"rotate(" + angle + " " + centre.getX() + " " + centre.getY() + ")\"";
        }
        return rect + "/>";
    }

    /**
     * Méthode pour colorier le rectangle.
     */
    @Override
    public IForme colorier(String... options) {
        // With no colour the current one is kept. Extra colours are ignored.
        if (options.length > 0) {
            this.couleur = options[0];
        }
        return this;
    }

    /**
     * Duplique le rectangle.
     */
    @Override
    public IForme dupliquer() {
        Rectangle copie = new Rectangle(centre.getX(), centre.getY(), largeur, hauteur);
        // The constructor resets the colour and the angle, so both are copied explicitly.
        copie.couleur = couleur;
        copie.angle = angle;
        return copie;
    }

    /**
     * Retourne une description du rectangle.
     */
    @Override
    public String description(int indentation) {
        return " ".repeat(indentation) + "Rectangle : centre=" + centre.getX() + "," + centre.getY() +
                ", l=" + largeur + ", h=" + hauteur;
    }

    /**
     * Retourne la hauteur du rectangle.
     */
    @Override
    public double hauteur() {
        return hauteur;
    }

    /**
     * Retourne la largeur du rectangle.
     */
    @Override
    public double largeur() {
        return largeur;
    }

    /**
     * Retourne le centre du rectangle.
     */
    @Override
    public Point centre() {
        return centre;
    }

    /**
     * Déplace le rectangle de dx et dy unités.
     */
    @Override
    public IForme deplacer(double dx, double dy) {
        this.centre = new Point(centre.getX() + dx, centre.getY() + dy);
        return this;
    }

    /**
     * Multiplie la largeur par facteurX et la hauteur par facteurY.
     */
    @Override
    public IForme redimensionner(double facteurX, double facteurY) {
        this.largeur *= facteurX;
        this.hauteur *= facteurY;
        return this;
    }

    /**
     * Tourne le rectangle de degres degrés autour de son centre.
     */
    @Override
    public IForme tourner(int degres) {
        // The modulo keeps the angle between -359 and 359. For example, 350 + 20 gives 10, and a
        // negative sum stays negative.
        this.angle = (angle + degres) % 360;
        return this;
    }
}
