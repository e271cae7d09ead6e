package com.elnenix.nanjingaaa.utils;

import java.util.Arrays;

/**
 * Note names around a note, for the notes bar.
 */
public class TuneYinUtils {

    private static final String[] CHROMATIC = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    /** Neighbours shown on each side of the note. */
    private static final int NEIGHBOURS = 2;

    /**
     * The note with its two chromatic neighbours on each side, wrapping round the octave, e.g.
     * "A" gives {"G", "G#", "A", "A#", "B"} and "B" gives {"A", "A#", "B", "C", "C#"}.
     */
    public static String[] getYin(String note) {
        int index = Arrays.asList(CHROMATIC).indexOf(note);
        String[] notes = new String[NEIGHBOURS * 2 + 1];
        for (int i = 0; i < notes.length; i++) {
            notes[i] = CHROMATIC[(index - NEIGHBOURS + i + CHROMATIC.length) % CHROMATIC.length];
        }
        return notes;
    }
}
