package com.elnenix.nanjingaaa.tuningmodel;

/**
 * The notes the tuner may match a pitch to.
 */
public class Tuning {

    private final Note[] notes;

    public Tuning(Note[] notes) {
        this.notes = notes;
    }

    public Note[] getNotes() {
        return notes;
    }
}
