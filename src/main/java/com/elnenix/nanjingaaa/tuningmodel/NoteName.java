package com.elnenix.nanjingaaa.tuningmodel;

/**
 * The seven letter names of scientific pitch notation.
 */
public enum NoteName {
    C, D, E, F, G, A, B;

    public String getScientific() {
        return name();
    }
}
