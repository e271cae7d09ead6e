/*
 * Builds a loading dialog in code: a horizontal row with a spinning progress bar and a white
 * message on a dark panel. show does the whole setup and returns the dialog already visible. The
 * caller keeps the returned instance to dismiss it later.
 */
package com.elnenix.nanjingaaa.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnenix.nanjingaaa.utils.ScreenSizeUtils;

/**
 * 加载框：转圈的进度条加一行提示文字
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public static CustomProgress show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 16 dp converted to px, used both for the panel padding and for the gap between the
        // spinner and the text.
        int padding = ScreenSizeUtils.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#272733"));
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        dialog.setContentView(layout);
        // Clears the window's default background, so only the dark panel shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        // Touching outside never closes it. Only back cancels it, and only when cancelable is
        // true, which then calls cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
