package com.elnenix.nanjingaaa.interfaces;

import com.elnenix.nanjingaaa.tuningmodel.PitchDifference;

import java.util.HashMap;

/**
 * Told by the needle view where its tip is.
 */
public interface TunerLisenter {

    /**
     * @param x    the needle tip's x in the needle view, px
     * @param y    the needle tip's y in the needle view, px
     * @param type 0 in tune, 1 not in tune, 2 nothing to show
     * @param name the note, e.g. "A#4" ("" for type 2)
     * @param pd   the reading shown (null for type 2)
     */
    void updatePosition(int x, int y, int type, String name, PitchDifference pd);

    void updateMap(HashMap<Float, String> map);
}
