package com.elnenix.nanjingaaa.tuningmodel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elnenix.nanjingaaa.interfaces.TunerLisenter;

/**
 * The needle: a vertical bar that slides across a cents scale, centre = in tune, the edges ±50
 * cents. Each draw tells the listener where the bar's tip (its top end) is.
 */
public class TunerView extends View {

    /** Cents at either edge of the scale. */
    private static final double MAX_CENTS = 50;
    /** Within this many cents a note counts as in tune. */
    private static final double IN_TUNE_CENTS = 5;

    private static final int TYPE_IN_TUNE = 0;
    private static final int TYPE_OUT_OF_TUNE = 1;
    private static final int TYPE_NONE = 2;

    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float edge;

    private PitchDifference pitchDifference;
    private TunerLisenter lisenter;

    public TunerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scalePaint.setColor(Color.parseColor("#9A9AA8"));
        scalePaint.setStrokeWidth(dp(1));
        needlePaint.setStrokeWidth(dp(3));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        // Keeps the needle's extremes this far from the sides.
        edge = dp(12);
    }

    public void setPitchDifference(PitchDifference pitchDifference, TunerLisenter lisenter) {
        this.pitchDifference = pitchDifference;
        this.lisenter = lisenter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        float halfSpan = centerX - edge;

        // Scale: a tick every 10 cents along the bottom, the centre one full height.
        canvas.drawLine(edge, height - 1, width - edge, height - 1, scalePaint);
        for (int cents = -50; cents <= 50; cents += 10) {
            float x = (float) (centerX + cents / MAX_CENTS * halfSpan);
            float top = cents == 0 ? 0 : height * 2 / 3f;
            canvas.drawLine(x, top, x, height, scalePaint);
        }

        if (pitchDifference == null) {
            // Before the first reading no listener has been given either.
            if (lisenter != null) {
                lisenter.updatePosition(0, 0, TYPE_NONE, "", null);
            }
            return;
        }

        double deviation = Math.max(-MAX_CENTS, Math.min(MAX_CENTS, pitchDifference.deviation));
        int tipX = (int) (centerX + deviation / MAX_CENTS * halfSpan);
        int tipY = 0;
        int type = Math.abs(pitchDifference.deviation) <= IN_TUNE_CENTS ? TYPE_IN_TUNE : TYPE_OUT_OF_TUNE;
        needlePaint.setColor(type == TYPE_IN_TUNE ? Color.parseColor("#3FC46E") : Color.parseColor("#FF5A5A"));
        canvas.drawLine(tipX, height, tipX, tipY, needlePaint);

        lisenter.updatePosition(tipX, tipY, type, pitchDifference.closest.toString(), pitchDifference);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
