package com.elnenix.nanjingaaa.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnenix.nanjingaaa.R;

/**
 * Holds the needle marker: the zz_green image when in tune, zz otherwise. The tuner moves it every
 * 10 ms, so one ImageView is reused and only moved.
 */
public class AutoFrameLayout extends FrameLayout {

    private static final int TYPE_IN_TUNE = 0;

    private final ImageView marker;
    private int markerType = -1;

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker = new ImageView(context);
        marker.setAdjustViewBounds(true);
        marker.setVisibility(View.GONE);
        addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The largest size the marker is shown at, px; a larger image is scaled down keeping its
     * proportions.
     */
    public void setAvgHeight(int maxWidth, int maxHeight) {
        marker.setMaxWidth(maxWidth);
        marker.setMaxHeight(maxHeight);
    }

    /**
     * Shows the marker with its top left corner at (x, y), px in this layout.
     *
     * @param type 0 in tune (zz_green), 1 not in tune (zz)
     */
    public void addImageView(int x, int y, int type) {
        if (type != markerType) {
            marker.setImageResource(type == TYPE_IN_TUNE ? R.mipmap.zz_green : R.mipmap.zz);
            markerType = type;
        }
        marker.setTranslationX(x);
        marker.setTranslationY(y);
        marker.setVisibility(View.VISIBLE);
    }
}
