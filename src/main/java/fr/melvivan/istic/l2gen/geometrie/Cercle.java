package fr.melvivan.istic.l2gen.geometrie;

/**
 * Cercle de fond, rempli de blanc et bordé de noir.
 */
public class Cercle {
    /**
     * The centre is stored as given, so the circle follows later changes only if that Point object
     * itself is swapped.
     */
    private Point centre;
    private double rayon;

    /**
     * Constructeur pour créer un cercle à partir de son centre et de son rayon.
     */
    public Cercle(Point centre, double rayon) {
        this.centre = centre;
        this.rayon = rayon;
    }

    /**
     * Retourne la représentation SVG du cercle.
     */
    public String enSVG() {
        // Numbers print in Java's default double form, such as 50.0. The fill is always white,
        // whatever is drawn over it.
        return "<circle cx=\"" + centre.getX() + "\" cy=\"" + centre.getY() + "\" r=\"" + rayon +
                "\" fill=\"white\" stroke=\"black\"/>";
    }
}
