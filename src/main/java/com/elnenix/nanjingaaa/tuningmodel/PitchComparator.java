/*
 * Compares a pitch with every note of the tuning TunerFragment currently holds, at its reference
 * pitch, and keeps the note with the smallest absolute distance in cents.
 */
package com.elnenix.nanjingaaa.tuningmodel;

import com.elnenix.nanjingaaa.fragment.TunerFragment;

/**
 * Finds the note of the current tuning nearest to a detected pitch.
 */
public class PitchComparator {

    private static final double CENTS_PER_OCTAVE = 1200;

    public static PitchDifference retrieveNote(float pitch) {
        Tuning tuning = TunerFragment.getCurrentTuning();
        int referencePitch = TunerFragment.getReferencePitch();

        Note closest = null;
        double deviation = 0;
        for (Note note : tuning.getNotes()) {
            // Cents = 1200 · log2(pitch / note frequency). For example, 440 Hz against A4 at 440
            // gives 0, and against A#4 (about 466.16 Hz) gives about -100.
            double cents = CENTS_PER_OCTAVE * Math.log(pitch / note.getFrequency(referencePitch)) / Math.log(2);
            // The strict < keeps the earlier note on a tie; an empty tuning leaves closest null.
            if (closest == null || Math.abs(cents) < Math.abs(deviation)) {
                closest = note;
                deviation = cents;
            }
        }
        return new PitchDifference(closest, deviation);
    }
}
