/*
 * Connects SecondActivity's view fields to the views of its layout and clears them again. The
 * constructor looks up each id under the source view and stores the view in the activity's field.
 * unbind sets the same fields to null, so the activity no longer holds its views. Bindings can be
 * cleared only once.
 */
package com.elnenix.nanjingaaa;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns the thirteen bound views of SecondActivity. ButterKnife.bind(activity) looks up the
 * (SecondActivity, View) constructor and passes the window's decor view as the source.
 */
public class SecondActivity_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can reach the activity. It becomes null once unbind has run, which is
     * how a second call is detected.
     */
    private SecondActivity target;

    public SecondActivity_ViewBinding(SecondActivity target, View source) {
        this.target = target;

        // This throws if a view id is missing or has another type, so activity_second must
        // contain all thirteen ids.
        target.pager = Utils.findRequiredViewAsType(source, R.id.activity_second_pager, "field 'pager'", ViewPager.class);
        // The third argument names the field in the exception message when a lookup fails.
        target.toolsAll = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_all, "field 'toolsAll'", LinearLayout.class);
        target.toolsImg = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_img, "field 'toolsImg'", ImageView.class);
        target.toolsTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_txt, "field 'toolsTxt'", TextView.class);
        target.tunerAll = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_all, "field 'tunerAll'", LinearLayout.class);
        target.tunerImg = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_img, "field 'tunerImg'", ImageView.class);
        target.tunerTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_txt, "field 'tunerTxt'", TextView.class);
        target.mineAll = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_all, "field 'mineAll'", LinearLayout.class);
        target.mineImg = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_img, "field 'mineImg'", ImageView.class);
        target.mineTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_txt, "field 'mineTxt'", TextView.class);
        target.openAll = Utils.findRequiredViewAsType(source, R.id.activity_second_open_all, "field 'openAll'", LinearLayout.class);
        target.openContent = Utils.findRequiredViewAsType(source, R.id.activity_second_open_content, "field 'openContent'", TextView.class);
        target.open = Utils.findRequiredViewAsType(source, R.id.activity_second_open, "field 'open'", TextView.class);
    }

    @Override
    public void unbind() {
        SecondActivity target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding itself stops referencing the activity.
        this.target = null;

        // Every field set in the constructor is nulled here. A field added to one list must also
        // be added to the other.
        target.pager = null;
        target.toolsAll = null;
        target.toolsImg = null;
        target.toolsTxt = null;
        target.tunerAll = null;
        target.tunerImg = null;
        target.tunerTxt = null;
        target.mineAll = null;
        target.mineImg = null;
        target.mineTxt = null;
        target.openAll = null;
        target.openContent = null;
        target.open = null;
    }
}
