package fr.melvivan.istic.l2gen.geometrie;

/**
 * Interface commune à toutes les formes géométriques dessinables en SVG.
 */
public interface IForme {
    /**
     * Retourne le centre de la forme.
     */
    Point centre();

    /**
     * Retourne la représentation SVG de la forme.
     */
    String enSVG();

    /**
     * Retourne une description de la forme, décalée de indentation espaces.
     */
    String description(int indentation);

    /**
     * Retourne la hauteur de la forme.
     */
    double hauteur();

    /**
     * Retourne la largeur de la forme.
     */
    double largeur();

    /**
     * Déplace la forme de dx en x et de dy en y.
     */
    IForme deplacer(double dx, double dy);

    /**
     * Redimensionne la forme selon les facteurs donnés.
     */
    IForme redimensionner(double facteurX, double facteurY);

    /**
     * Duplique la forme.
     */
    IForme dupliquer();

    /**
     * Colorie la forme avec les couleurs données.
     */
    IForme colorier(String... couleurs);

    /**
     * Tourne la forme d'un angle en degrés.
     */
    IForme tourner(int angle);
}
