package com.elnenix.nanjingaaa.tuningmodel;

/**
 * A detected pitch expressed as its nearest note and the distance from it in cents (positive:
 * sharp, negative: flat).
 */
public class PitchDifference {

    public final Note closest;
    public final double deviation;

    public PitchDifference(Note closest, double deviation) {
        this.closest = closest;
        this.deviation = deviation;
    }
}
