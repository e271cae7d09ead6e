package com.elnenix.nanjingaaa.tuningmodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a batch of readings into one: the note read most often, with the mean deviation of the
 * readings of that note.
 */
public class Sampler {

    public static PitchDifference calculateAverageDifference(List<PitchDifference> samples) {
        Map<Note, Integer> counts = new HashMap<>();
        Note mostFrequent = null;
        int highestCount = 0;
        // On a tie the note that reached the count first wins.
        for (PitchDifference sample : samples) {
            int count = counts.merge(sample.closest, 1, Integer::sum);
            if (count > highestCount) {
                highestCount = count;
                mostFrequent = sample.closest;
            }
        }

        double sum = 0;
        for (PitchDifference sample : samples) {
            if (sample.closest.equals(mostFrequent)) {
                sum += sample.deviation;
            }
        }
        return new PitchDifference(mostFrequent, sum / highestCount);
    }
}
