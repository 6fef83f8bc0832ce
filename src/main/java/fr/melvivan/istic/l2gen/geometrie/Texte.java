package fr.melvivan.istic.l2gen.geometrie;

/**
 * Text centred on its point through text-anchor="middle". The coordinates are ints, so positions
 * are truncated.
 */
public class Texte implements IForme {
    private Point centre;
    private double taille;
    private String texte;
    private int angle = 0;
    private String couleur = "black";

    /**
     * Constructeur pour créer un objet Texte avec une position, une taille et un contenu texte.
     */
    public Texte(int x, int y, double taillePolice, String texte) {
        if (taillePolice <= 0) {
            throw new IllegalArgumentException("La taille du texte doit être positive.");
        }
        // Rejects null and whitespace-only text; trim() is used only for the check, and the text
        // is stored untrimmed.
        if (texte == null || texte.trim().isEmpty()) {
            throw new IllegalArgumentException("Le texte ne peut pas être nul ou vide.");
        }
        this.centre = new Point(x, y);
        this.taille = taillePolice;
        this.texte = texte;
    }

    /**
     * Retourne la représentation SVG du texte.
     */
    @Override
    public String enSVG() {
        // The text and colour are concatenated without XML escaping. A non-zero angle is written
        // as a rotation around the text's point.
        String svg = "<text x=\"" + centre.getX() + "\" y=\"" + centre.getY() +
                "\" font-size=\"" + taille + "\" text-anchor=\"middle\" fill=\"" + couleur + "\" stroke=\"black\"";
        if (angle != 0) {
            svg += " transform=\"rotate(" + angle + " " + centre.getX() + " " + centre.getY() + ")\"";
        }
        return svg + ">" + texte + "</text>";
    }

    /**
     * Méthode pour colorier le texte.
     */
    @Override
    public IForme colorier(String... options) {
        if (options.length > 0) {
            this.couleur = options[0];
        }
        return this;
    }

    /**
     * Duplique l'objet Texte.
     */
    @Override
    public IForme dupliquer() {
        // Casting the centre to int drops fractions.
        Texte copie = new Texte((int) this.centre.getX(), (int) this.centre.getY(), this.taille, this.texte);
        copie.colorier(this.couleur);
        copie.tourner(this.angle);
        return copie;
    }

    /**
     * Retourne une description du texte et de sa position.
     */
    @Override
    public String description(int indentation) {
        String espaces = " ".repeat(indentation);
        return espaces + "Texte: \"" + texte + "\" au centre (" + centre.getX() + ", " + centre.getY() + ")";
    }

    /**
     * Retourne la hauteur du texte.
     */
    @Override
    public double hauteur() {
        return taille;
    }

    /**
     * Retourne la largeur du texte, basée sur la longueur du texte et la taille de la police.
     */
    @Override
    public double largeur() {
        // Estimated as 0.6 × size per character, e.g. 5 characters at size 20 give 60.
        return texte.length() * taille * 0.6;
    }

    /**
     * Retourne le centre du texte.
     */
    @Override
    public Point centre() {
        return centre;
    }

    /**
     * Déplace le texte de dx et dy unités.
     */
    @Override
    public IForme deplacer(double deltaX, double deltaY) {
        // This mutates in place and truncates toward zero, so moving by 0.9 twice leaves x
        // unchanged.
        this.centre = new Point((int) (centre.getX() + deltaX), (int) (centre.getY() + deltaY));
        return this;
    }

    /**
     * Redimensionne la taille du texte selon les facteurs donnés.
     */
    @Override
    public IForme redimensionner(double facteurX, double facteurY) {
        if (facteurX <= 0 || facteurY <= 0) {
            throw new IllegalArgumentException("Les paramètres de redimensionnement doivent être positifs.");
        }
        // Both factors must be positive, but only facteurX scales the size.
        this.taille *= facteurX;
        return this;
    }

    /**
     * Tourne le texte de degres degrés.
     */
    @Override
    public IForme tourner(int degres) {
        this.angle = (degres + angle) % 360;
        return this;
    }

    /**
     * Récupère le centre du texte.
     */
    public Point getCentre() {
        return centre;
    }

    /**
     * Récupère la taille du texte.
     */
    public double getTaille() {
        return taille;
    }

    /**
     * Récupère le contenu du texte.
     */
    public String getTexte() {
        return texte;
    }

    /**
     * Récupère l'angle de rotation du texte.
     */
    public int getAngle() {
        return angle;
    }

    /**
     * Récupère la couleur du texte.
     */
    public String getCouleur() {
        return couleur;
    }
}
