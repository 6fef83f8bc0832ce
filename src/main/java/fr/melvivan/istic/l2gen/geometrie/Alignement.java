package fr.melvivan.istic.l2gen.geometrie;

/**
 * Alignement vertical des formes d'un groupe.
 */
public enum Alignement {
    /**
     * HAUT makes shapes rise above the target line and BAS makes them hang below it, because SVG y
     * grows downward.
     */
    HAUT,
    BAS
}
