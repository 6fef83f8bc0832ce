package fr.melvivan.istic.l2gen.geometrie;

/**
 * Point du plan, de coordonnées x et y.
 */
public class Point {
    /**
     * The fields are final, so a Point never changes. Shapes move by replacing their Point.
     */
    private final double x;
    private final double y;

    /**
     * Constructeur pour créer un point à partir de ses coordonnées.
     */
    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Retourne l'abscisse du point.
     */
    public double getX() {
        return x;
    }

    /**
     * Retourne l'ordonnée du point.
     */
    public double getY() {
        return y;
    }
}
