/*
 * Returns a long-duration Toast for the given text, leaving its display and any later changes to
 * the caller.
 */
package com.elnenix.nanjingaaa.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 长时间 Toast, 由调用方 show()
     */
    public static Toast getlongToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }
}
