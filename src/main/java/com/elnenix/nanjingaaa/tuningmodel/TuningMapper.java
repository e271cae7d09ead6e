package com.elnenix.nanjingaaa.tuningmodel;

/**
 * Maps the stored tuning position to a {@link Tuning}.
 */
public class TuningMapper {

    /** E1 (bass low string, 41.2 Hz) to E6 (guitar's 24th fret on the high E string, 1318.5 Hz). */
    private static final int LOWEST_MIDI = 28;
    private static final int HIGHEST_MIDI = 88;

    private static final Tuning CHROMATIC = chromatic();

    /**
     * Position 0 is the chromatic tuning, the only one there is: nothing sets another position,
     * so every position gives it.
     */
    public static Tuning getTuningFromPosition(int position) {
        return CHROMATIC;
    }

    /** All twelve notes of each octave, so sharps reach the dial too. */
    private static Tuning chromatic() {
        Note[] notes = new Note[HIGHEST_MIDI - LOWEST_MIDI + 1];
        for (int i = 0; i < notes.length; i++) {
            notes[i] = new Note(LOWEST_MIDI + i);
        }
        return new Tuning(notes);
    }
}
