package fr.melvivan.istic.l2gen.visustats;

import fr.melvivan.istic.l2gen.geometrie.IForme;

/**
 * IDataVisualiseur est l'interface commune à tous les diagrammes (histogrammes et camemberts).
 * Elle étend {@link IForme} pour disposer des fonctions graphiques de base et
 * ajoute des méthodes de collecte et d'organisation des données.
 */
public interface IDataVisualiseur extends IForme {
    /**
     * Ajoute une série de données avec un label donné.
     *
     * @param nomVal nom de la série.
     * @param valeurs valeurs associées à cette série.
     * @return l'objet IDataVisualiseur pour chaînage.
     */
    IDataVisualiseur ajouterDonnees(String nomVal, double... valeurs);

    /**
     * Définit les catégories (ou label des séries) utilisées pour la légende.
     *
     * @param options catégories ou label.
     * @return l'objet IDataVisualiseur pour chaînage.
     */
    IDataVisualiseur legender(String... options);

    /**
     * Définit les couleurs des catégories.
     *
     * @param options couleurs à appliquer.
     * @return l'objet IDataVisualiseur pour chaînage.
     */
    IDataVisualiseur setOptions(String... options);

    /**
     * Positionne les éléments graphiques en fonction des données.
     *
     * @return l'objet IDataVisualiseur mis à jour.
     */
    IDataVisualiseur agencer();
}
