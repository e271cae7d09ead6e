package com.elnenix.nanjingaaa.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial: an arc from startAngle sweeping sweepAngle (degrees, 0 = three o'clock, clockwise),
 * a highlighted stripe along it, a scale from minValue to maxValue with numbers, and at the
 * pointer's end a round header showing the selected note.
 * Radii are px; stripe width and header radius are dp; text sizes are sp.
 */
public class DashboardView extends View {

    /** Where the stripe lies relative to the arc. */
    public enum StripeMode {
        INNER
    }

    /** Scale ticks every this many units, numbered every MAJOR_STEP units. */
    private static final int MINOR_STEP = 2;
    private static final int MAJOR_STEP = 10;

    private int radius;
    private int startAngle;
    private int sweepAngle;
    private int textColor = Color.WHITE;
    private int measureTextSize;
    private int stripeWidth;
    private int headerRadius;
    private int headerTextSize;
    private int pointerRadius;
    private StripeMode stripeMode = StripeMode.INNER;
    private int arcColor = Color.WHITE;
    private int numMeaRadius;
    private float realValue;
    private int maxValue;
    private int minValue;
    private List<AngleBean> stripeHighlight = new ArrayList<>();
    private String selectValue = "";

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dp(2));
        stripePaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(dp(1));
        textPaint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setColor(Color.parseColor("#272733"));
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    /** Colour of the scale numbers, ticks and header text. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /** Size of the scale numbers, sp. */
    public void setMeasureTextSize(int measureTextSize) {
        this.measureTextSize = measureTextSize;
        invalidate();
    }

    /** dp. */
    public void setStripeWidth(int stripeWidth) {
        this.stripeWidth = stripeWidth;
        invalidate();
    }

    /** dp. */
    public void setHeaderRadius(int headerRadius) {
        this.headerRadius = headerRadius;
        requestLayout();
        invalidate();
    }

    /** sp. */
    public void setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = headerTextSize;
        invalidate();
    }

    /** Length of the pointer from the dial's centre, px; 0 leaves the header at the centre. */
    public void setPointerRadius(int pointerRadius) {
        this.pointerRadius = pointerRadius;
        invalidate();
    }

    public void setStripeMode(StripeMode stripeMode) {
        this.stripeMode = stripeMode;
        invalidate();
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        invalidate();
    }

    /** Radius the scale numbers are centred on, px. */
    public void setNumMeaRadius(int numMeaRadius) {
        this.numMeaRadius = numMeaRadius;
        invalidate();
    }

    /** The value the pointer points at. */
    public void setRealValue(float realValue) {
        this.realValue = realValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    /** Bands as angles, see {@link DashBoardManager#calibration2Angle}. */
    public void setStripeHighlightColorAndRange(List<AngleBean> stripeHighlight) {
        this.stripeHighlight = stripeHighlight;
        invalidate();
    }

    /** The note shown in the header. */
    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As wide as the circle, even beyond the screen: the fragment pulls it left with a
        // negative margin. Tall enough for the upper half and the header below the centre.
        setMeasuredDimension(radius * 2, (int) (centerY() + dp(headerRadius) + dp(4)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = centerY();

        // Arc.
        arcPaint.setColor(arcColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, startAngle, sweepAngle, false, arcPaint);

        // Stripe, just inside the arc.
        float stripeWidthPx = dp(stripeWidth);
        float stripeRadius = stripeMode == StripeMode.INNER
                ? radius - arcPaint.getStrokeWidth() / 2 - dp(4) - stripeWidthPx / 2
                : radius;
        stripePaint.setStrokeWidth(stripeWidthPx);
        oval.set(cx - stripeRadius, cy - stripeRadius, cx + stripeRadius, cy + stripeRadius);
        for (AngleBean bean : stripeHighlight) {
            stripePaint.setColor(Color.parseColor(bean.getColor()));
            canvas.drawArc(oval, bean.getStart(), bean.getEnd() - bean.getStart(), false, stripePaint);
        }

        // Scale ticks inside the stripe, numbers at numMeaRadius.
        tickPaint.setColor(textColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(sp(measureTextSize));
        float tickOuter = stripeRadius - stripeWidthPx / 2 - dp(4);
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int value = minValue; value <= maxValue; value += MINOR_STEP) {
            double angle = Math.toRadians(valueToAngle(value));
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            boolean major = (value - minValue) % MAJOR_STEP == 0;
            float tickInner = tickOuter - (major ? dp(12) : dp(6));
            canvas.drawLine(cx + tickOuter * cos, cy + tickOuter * sin, cx + tickInner * cos, cy + tickInner * sin, tickPaint);
            if (major) {
                canvas.drawText(String.valueOf(value), cx + numMeaRadius * cos, cy + numMeaRadius * sin - textOffset, textPaint);
            }
        }

        // Pointer and, at its end, the header with the selected note.
        double pointerAngle = Math.toRadians(valueToAngle(realValue));
        float headerX = cx + pointerRadius * (float) Math.cos(pointerAngle);
        float headerY = cy + pointerRadius * (float) Math.sin(pointerAngle);
        if (pointerRadius > 0) {
            canvas.drawLine(cx, cy, headerX, headerY, tickPaint);
        }
        canvas.drawCircle(headerX, headerY, dp(headerRadius), headerPaint);
        canvas.drawCircle(headerX, headerY, dp(headerRadius), arcPaint);
        textPaint.setTextSize(sp(headerTextSize));
        canvas.drawText(selectValue, headerX, headerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    private float valueToAngle(float value) {
        return startAngle + (value - minValue) * sweepAngle / (float) (maxValue - minValue);
    }

    /** The circle's centre: the arc's top, and its stroke, stay inside the view. */
    private float centerY() {
        return radius + dp(4);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
