package com.elnenix.nanjingaaa.customview;

/**
 * A coloured band of the dial's stripe: from start to end, either as dial values (what the caller
 * fills in) or as angles in degrees (what {@link DashBoardManager#calibration2Angle} returns).
 */
public class AngleBean {

    private final float start;
    private final float end;
    private final String color;

    /**
     * @param color e.g. "#FFFFFF"
     */
    public AngleBean(float start, float end, String color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public String getColor() {
        return color;
    }
}
