package com.elnenix.nanjingaaa.tuningmodel;

/**
 * One note in scientific pitch notation, e.g. E2 (82.41 Hz when A4 = 440 Hz) or C#5.
 */
public class Note {

    /** Letter and sign of each pitch class, starting at C. */
    private static final NoteName[] NAMES = {NoteName.C, NoteName.C, NoteName.D, NoteName.D, NoteName.E,
            NoteName.F, NoteName.F, NoteName.G, NoteName.G, NoteName.A, NoteName.A, NoteName.B};
    private static final String[] SIGNS = {"", "#", "", "#", "", "", "#", "", "#", "", "#", ""};
    /** MIDI number of A4, the reference pitch. */
    private static final int A4 = 69;

    private final int midi;

    /**
     * @param midi MIDI note number: 69 is A4, 40 is E2.
     */
    public Note(int midi) {
        this.midi = midi;
    }

    public NoteName getName() {
        return NAMES[midi % 12];
    }

    /** "#" for a sharp, "" for a natural note. */
    public String getSign() {
        return SIGNS[midi % 12];
    }

    public int getOctave() {
        return midi / 12 - 1;
    }

    /** Frequency in Hz when A4 sounds at referencePitch Hz (equal temperament). */
    public double getFrequency(double referencePitch) {
        return referencePitch * Math.pow(2, (midi - A4) / 12.0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Note && ((Note) o).midi == midi;
    }

    @Override
    public int hashCode() {
        return midi;
    }

    @Override
    public String toString() {
        return getName().getScientific() + getSign() + getOctave();
    }
}
