/*
 * Turns a string array into list rows, one centred white 16sp text per entry. Row views are
 * recycled, so styling happens only when a new row is created and each call just sets the string.
 */
package com.elnenix.nanjingaaa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnenix.nanjingaaa.utils.ScreenSizeUtils;

/**
 * 弹窗列表（调弦、乐器类型）的适配器，每行一个文字
 */
public class TunAdapter extends BaseAdapter {

    private String[] beans;
    private Context context;

    public TunAdapter(String[] beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans.length;
    }

    @Override
    public Object getItem(int position) {
        return beans[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the array does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this method returns is a TextView, so any recycled view
        // passed back is one too.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 14 dp converted to px for the screen's density, used on all four sides.
            int padding = ScreenSizeUtils.dip2px(context, 14);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
        }
        textView.setText(beans[position]);
        return textView;
    }
}
