/*
 * Checks the pitch model against cent values worked out by hand. PitchComparator.retrieveNote
 * reads TunerFragment's static referencePitch, which retrieve sets by reflection before every
 * call, so each case stands alone. Sampler.calculateAverageDifference keeps the note that occurs
 * most often and averages only its deviations.
 */
package com.elnenix.nanjingaaa.tuningmodel;

import static org.junit.Assert.assertEquals;

import com.elnenix.nanjingaaa.fragment.TunerFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TuningModelTest {

    private static void assertNote(String note, double cents, PitchDifference pd) {
        assertEquals(note, pd.closest.getName().getScientific() + pd.closest.getSign() + pd.closest.getOctave());
        assertEquals(cents, pd.deviation, 0.01);
    }

    private static PitchDifference retrieve(int referencePitch, float hz) {
        ReflectionHelpers.setStaticField(TunerFragment.class, "referencePitch", referencePitch);
        return PitchComparator.retrieveNote(hz);
    }

    @Test
    public void nearestNoteAndCentsFromTheReferencePitch() {
        assertNote("A4", 0, retrieve(440, 440));
        // 1200 * log2(440 / 441) ≈ -3.93 cents.
        assertNote("A4", -3.93, retrieve(441, 440));
        assertNote("A4", 0, retrieve(432, 432));
        assertNote("E2", 0.07, retrieve(440, 82.41f));
        assertNote("B3", -0.01, retrieve(440, 246.94f));
        assertNote("C4", 0.03, retrieve(440, 261.63f));
        // Nearer to A4 in hertz, nearer to A#4 in cents.
        assertNote("A#4", -49.78, retrieve(440, 452.95f));
    }

    @Test
    public void samplerAveragesTheDeviationsOfTheMostFrequentNote() {
        Note a2 = new Note(45);
        Note aSharp2 = new Note(46);
        // A2 appears three times and A#2 twice, so A2 wins. Its deviations 10, 20 and 30 average
        // to 20, and the A#2 values are left out.
        assertNote("A2", 20, Sampler.calculateAverageDifference(Arrays.asList(new PitchDifference(aSharp2, -40),
                new PitchDifference(a2, 10), new PitchDifference(a2, 20), new PitchDifference(aSharp2, -30),
                new PitchDifference(a2, 30))));
    }
}
