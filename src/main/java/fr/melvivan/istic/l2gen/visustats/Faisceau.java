package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.Alignement;
import fr.melvivan.istic.l2gen.geometrie.Groupe;
import fr.melvivan.istic.l2gen.geometrie.IForme;
import fr.melvivan.istic.l2gen.geometrie.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * La classe Faisceau permet de représenter un ensemble de barres alignées.
 * Chaque barre possède une hauteur fournie en données, et elle peut être dimensionnée
 * et agencée selon un alignement fixe (HAUT ou BAS).
 * Lorsqu'on lui fournit plusieurs couleurs, elles sont utilisées cycliquement lors du coloriage.
 */
public class Faisceau extends Groupe {
    /** Nom du faisceau. */
    private String nom;
    /** Liste des hauteurs utilisées pour créer les barres. */
    private List<Double> hauteurs;

    /**
     * Constructeur de Faisceau.
     *
     * @param nom     nom du faisceau.
     * @param hauteurs une série de hauteurs fournies en données.
     */
    public Faisceau(String nom, double... hauteurs) {
        super();
        this.nom = nom;
        this.hauteurs = new ArrayList<>();
        // The list is created first, but an empty argument is rejected before any height is
        // stored.
        if (hauteurs.length == 0) {
            throw new IllegalArgumentException("Il faut au moins une hauteur pour créer un faisceau.");
        }
        for (double h : hauteurs) {
            this.hauteurs.add(h);
        }
    }

    /**
     * Applique un coloriage aux barres du faisceau.
     * Si plusieurs couleurs sont fournies, elles sont appliquées cycliquement.
     *
     * @param couleurs couleurs à appliquer (cycliquement).
     * @return le faisceau colorié.
     * @throws IllegalArgumentException si l'argument est nul ou vide.
     */
    @Override
    public IForme colorier(String... couleurs) {
        if (couleurs == null || couleurs.length == 0) {
            throw new IllegalArgumentException("Il faut fournir au moins une couleur.");
        }
        List<IForme> formes = this.getFormes();
        int n = formes.size();
        // Only shapes already in the group are coloured, so this has no effect before agencer has
        // built the bars.
        for (int i = 0; i < n; i++) {
            // Application cyclique des couleurs fournies
            formes.get(i).colorier(couleurs[i % couleurs.length]);
        }
        return this;
    }

    /**
     * Duplique le faisceau en créant une copie avec les mêmes hauteurs et formes dupliquées.
     *
     * @return une copie du faisceau.
     */
    @Override
    public IForme dupliquer() {
        // The copy is built from the stored heights, which were sorted in place if agencer has
        // already run.
        Faisceau copie = new Faisceau(this.nom, this.hauteurs.stream().mapToDouble(Double::doubleValue).toArray());
        for (IForme forme : this.getFormes()) {
            // Dupliquer chaque élément et l'ajouter à la copie
            copie.ajouter(forme.dupliquer());
        }
        return copie;
    }

    /**
     * Trie les hauteurs, recrée les barres du faisceau de manière à ce qu'elles aient une largeur constante
     * égale à (largeurTotale / nombre de barres), puis les aligne sur le haut ou les empile.
     *
     * @param pos  position horizontale de départ (x).
     * @param baseY offset vertical (par exemple, la baseline pour l'alignement).
     * @param totalWidth largeur totale allouée au faisceau.
     * @param ratio facteur de mise à l'échelle appliqué aux hauteurs.
     * @param alignHaut si true, l'alignement se fait sur le haut (baseY), sinon les barres sont empilées vers le bas.
     * @throws IllegalArgumentException si la liste des hauteurs est vide.
     */
    public void agencer(double pos, double baseY, double totalWidth, double ratio, boolean alignHaut) {
        int n = hauteurs.size();
        if (n == 0) throw new IllegalArgumentException("Faisceau vide.");

        // Sorting changes the stored list itself, so the bars end up in ascending order whatever
        // order the heights were given in.
        Collections.sort(hauteurs); // Trier en ordre croissant

        // Déterminer une largeur constante pour toutes les barres.
        double constantWidth = totalWidth / n;

        // Réinitialiser les formes du groupe avant de les recréer.
        this.vider();

        // Pour chaque hauteur, créer un rectangle avec une largeur constante
        // et une hauteur proportionnelle (en multipliant par le ratio).
        for (Double h : hauteurs) {
            double rectHeight = h * ratio;
            // Every bar starts at the same point (pos, baseY); the alignment or stacking call
            // below is what separates them.
            this.ajouter(new Rectangle((int)pos, (int)baseY, constantWidth, rectHeight));
        }

        // Choisir l'alignement en fonction du paramètre passé.
        Alignement alignement = alignHaut ? Alignement.HAUT : Alignement.BAS;

        // Si on veut l'aligner sur le haut, on l'aligne similairement
        // aux diagrammes en colonnes en utilisant alignerElements.
        if (alignHaut)
            this.alignerElements(alignement, baseY);
        else
            this.empilerElements(alignement, n, constantWidth);
    }
}
