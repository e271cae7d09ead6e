/*
 * Reads the screen size from the application context's display metrics and converts dp to px.
 */
package com.elnenix.nanjingaaa.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.elnenix.nanjingaaa.manager.BaseApplication;

/**
 * 屏幕尺寸与 dp 换算
 */
public class ScreenSizeUtils {

    /**
     * @return {宽, 高}，单位 px
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5, where a plain cast would give 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
