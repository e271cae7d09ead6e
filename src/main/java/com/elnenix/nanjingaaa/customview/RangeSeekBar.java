/*
 * Draws a row of note names spread across the view's width in equal slots. The middle note is
 * larger, bold, green and underlined; the others are grey. setNotes replaces the array and
 * redraws, and nothing else is stored.
 */
package com.elnenix.nanjingaaa.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The notes bar: the detected note in the middle, highlighted, with its neighbours either side.
 */
public class RangeSeekBar extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so a draw before setNotes draws nothing.
     */
    private String[] notes = new String[0];

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setColor(Color.parseColor("#3FC46E"));
    }

    /** Notes from low to high, as TuneYinUtils.getYin gives them. */
    public void setNotes(String[] notes) {
        this.notes = notes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Gives each note an equal slot. With an empty array the slot becomes infinite, but the
        // loop then draws nothing.
        float slot = getWidth() / (float) notes.length;
        float centerY = getHeight() / 2f;
        // For 5 notes this is index 2, the exact middle. For 4 notes it is also index 2, one right
        // of centre.
        int middle = notes.length / 2;
        for (int i = 0; i < notes.length; i++) {
            boolean selected = i == middle;
            textPaint.setColor(selected ? Color.parseColor("#3FC46E") : Color.parseColor("#9A9AA8"));
            textPaint.setTextSize(sp(selected ? 24 : 16));
            textPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Centre of slot i: with width 500 and 5 notes the slot is 100 wide, so note 2 is
            // drawn at 250.
            float x = slot * (i + 0.5f);
            // Ascent is negative, so subtracting half of descent plus ascent centres the text
            // vertically on centerY.
            canvas.drawText(notes[i], x, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            if (selected) {
                // Underlines the middle note.
                float lineY = centerY - textPaint.ascent() / 2 + dp(4);
                // The underline spans half the slot width, centred under the middle note.
                canvas.drawLine(x - slot / 4, lineY, x + slot / 4, lineY, linePaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
