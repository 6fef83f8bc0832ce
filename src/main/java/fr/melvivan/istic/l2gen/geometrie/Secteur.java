package fr.melvivan.istic.l2gen.geometrie;

/**
 * Circular sector drawn as an SVG path; the radius must be > 0 and the arc must lie in [0, 360]
 * degrees, both checked only by the Point-based constructor.
 */
public class Secteur implements IForme {
    private Point centre;
    private double rayon;
    private double angleDebut;
    private double angleArc;
    private String couleur = "black";
    /**
     * Extra rotation in degrees, emitted as an SVG transform around the centre; kept separate from
     * angleDebut.
     */
    private int angle;

    /**
     * Constructeur de copie pour créer un nouveau secteur à partir d'un existant.
     */
    public Secteur(Secteur secteur) {
        // Copies the colour and the rotation too. The centre Point is shared, not copied.
        this(secteur.centre, secteur.rayon, secteur.angleDebut, secteur.angleArc);
        this.couleur = secteur.couleur;
        this.angle = secteur.angle;
    }

    /**
     * Constructeur pour créer un secteur à partir de ses coordonnées et de ses paramètres.
     */
    public Secteur(double x, double y, double rayon, double angleDebut, double arc) {
        this(new Point(x, y), rayon, angleDebut, arc);
        angle = 0;
    }

    /**
     * Constructeur pour créer un secteur à partir d'un point central et de ses paramètres.
     */
    public Secteur(Point centre, double rayon, double angleDebut, double arc) {
        // The setters skip these checks, so a later setRayon or setAngleArc can break these rules.
        if (rayon <= 0) {
            throw new IllegalArgumentException("Le rayon doit être strictement positif");
        }
        if (arc < 0 || arc > 360) {
            throw new IllegalArgumentException("L'arc doit être compris entre 0 et 360 degrés.");
        }

        this.centre = centre;
        this.rayon = rayon;
        this.angleDebut = angleDebut;
        this.angleArc = arc;
        this.angle = 0;
    }

    /**
     * Retourne le centre du secteur.
     */
    @Override
    public Point centre() {
        return centre;
    }

    /**
     * Retourne la représentation SVG du secteur.
     */
    @Override
    public String enSVG() {
        double x = centre.getX();
        double y = centre.getY();
        double rad1 = Math.toRadians(angleDebut);
        // The end angle is start plus arc, e.g. 90 + 180 = 270 degrees.
        double rad2 = Math.toRadians(angleDebut + angleArc);
        double x1 = x + rayon * Math.cos(rad1);
        // Positive angles turn clockwise on screen because SVG's y axis points down.
        double y1 = y + rayon * Math.sin(rad1);
        double x2 = x + rayon * Math.cos(rad2);
        double y2 = y + rayon * Math.sin(rad2);
        // The SVG arc needs the large-arc flag once the arc passes 180 degrees. Exactly 360 puts
        // both end points at the same place, where SVG draws no arc, so a full disc is drawn.
        int largeArcFlag = (angleArc > 180) ? 1 : 0;

        String path = "<path d=\"M " + x1 + " " + y1 + " A " + rayon + " " + rayon + " 0 " + largeArcFlag + " 1 " + x2 + " " + y2 + " L " + x + " " + y + " Z\" fill=\"" + couleur + "\" stroke=\"black\"";
        if (angleArc >= 360) {
            path = "<circle cx=\"" + x + "\" cy=\"" + y + "\" r=\"" + rayon + "\" fill=\"" + couleur + "\" stroke=\"black\"";
        }
        if (angle != 0) {
            path += " transform=\"rotate(" + angle + " " + x + " " + y + ")\"";
        }
        path += "/>";

        return path;
    }

    /**
     * Retourne un nouveau secteur dont le rayon est multiplié par echelleX.
     */
    @Override
    public IForme redimensionner(double echelleX, double echelleY) {
        if (echelleX <= 0) {
            throw new IllegalArgumentException("Le facteur de redimensionnement doit être positif.");
        }
        // Only echelleX is used; echelleY is ignored.
        Secteur secteurRedimensionne = new Secteur(centre, rayon * echelleX, angleDebut, angleArc);
        secteurRedimensionne.tourner(angle);
        secteurRedimensionne.couleur = couleur;
        return secteurRedimensionne;
    }

    /**
     * Duplique le secteur.
     */
    @Override
    public IForme dupliquer() {
        Secteur secteurDuplique = new Secteur(centre, rayon, angleDebut, angleArc);
        // Called for its side effect on the copy's angle; the Secteur it returns is discarded.
        secteurDuplique.tourner(angle);
        secteurDuplique.couleur = couleur;
        return secteurDuplique;
    }

    /**
     * Retourne un nouveau secteur déplacé de dx en x et de dy en y.
     */
    @Override
    public IForme deplacer(double dx, double dy) {
        Point nouveauCentre = new Point(centre.getX() + dx, centre.getY() + dy);
        Secteur secteurDeplace = new Secteur(nouveauCentre, rayon, angleDebut, angleArc);
        secteurDeplace.tourner(angle);
        secteurDeplace.couleur = couleur;
        return secteurDeplace;
    }

    /**
     * Retourne la hauteur du secteur.
     */
    @Override
    public double hauteur() {
        return rayon;
    }

    /**
     * Retourne la largeur du secteur.
     */
    @Override
    public double largeur() {
        return rayon;
    }

    /**
     * Méthode pour colorier le secteur.
     */
    @Override
    public IForme colorier(String... options) {
        if (options.length > 0) {
            this.couleur = options[0];
        }
        return this;
    }

    /**
     * Tourne le secteur d'un certain angle.
     */
    @Override
    public IForme tourner(int angleAdditionnel) {
        // This mutates the receiver. The remainder keeps the sign, so -30 stays -30.
        angle = (angle + angleAdditionnel) % 360;
        return this;
    }

    /**
     * Retourne une description du secteur.
     */
    @Override
    public String description(int indentation) {
        return " ".repeat(indentation) + "Secteur : centre=" + centre.getX() + "," + centre.getY() +
                ", r=" + rayon + ", angleDebut=" + angleDebut + "°, arc=" + angleArc + "°, couleur=" + couleur + ", angle=" + angle;
    }

    /**
     * Retourne la couleur du secteur.
     */
    public String getCouleur() {
        return couleur;
    }

    /**
     * Retourne le centre du secteur.
     */
    public Point getCentre() {
        return centre;
    }

    /**
     * Retourne l'angle de départ du secteur.
     */
    public double getAngleDebut() {
        return angleDebut;
    }

    /**
     * Retourne l'arc du secteur.
     */
    public double getAngleArc() {
        return angleArc;
    }

    /**
     * Retourne l'arc du secteur.
     */
    public double getArc() {
        return angleArc;
    }

    /**
     * Retourne le rayon du secteur.
     */
    public double getRayon() {
        return rayon;
    }

    /**
     * Retourne l'angle du secteur.
     */
    public int getAngle() {
        return angle;
    }

    /**
     * Définit le centre du secteur.
     */
    public void setCentre(Point centre) {
        this.centre = centre;
    }

    /**
     * Définit le rayon du secteur.
     */
    public void setRayon(double rayon) {
        this.rayon = rayon;
    }

    /**
     * Définit l'angle de début du secteur.
     */
    public void setAngleDebut(double angleDebut) {
        this.angleDebut = angleDebut;
    }

    /**
     * Définit l'arc du secteur.
     */
    public void setAngleArc(double angleArc) {
        this.angleArc = angleArc;
    }

    /**
     * Définit la couleur du secteur.
     */
    public void setCouleur(String couleur) {
        this.couleur = couleur;
    }

    /**
     * Définit l'angle du secteur.
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }
}
