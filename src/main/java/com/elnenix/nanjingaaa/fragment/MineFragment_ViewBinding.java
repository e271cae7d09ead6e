/*
 * Connects MineFragment's annotated view fields to the views of an inflated layout and later
 * clears them. The constructor finds each view by id in source and casts it to the field's type,
 * passing a field description that Utils can use when a view is missing or of the wrong type.
 * unbind nulls the same nine fields and drops the target, so it works only once: a second call
 * throws IllegalStateException. MineFragment reaches this class through ButterKnife.bind in
 * onCreateView and calls unbind from onDestroyView.
 */
package com.elnenix.nanjingaaa.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.nanjingaaa.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // Required lookups: a layout lacking any of these ids makes binding fail here, in
        // onCreateView, instead of on a later click.
        target.headerImg = Utils.findRequiredViewAsType(source, R.id.activity_main_header, "field 'headerImg'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.activity_main_name, "field 'state'", TextView.class);
        target.exit = Utils.findRequiredViewAsType(source, R.id.activity_main_exit, "field 'exit'", TextView.class);
        target.ds = Utils.findRequiredViewAsType(source, R.id.fragment_mine_header_open, "field 'ds'", TextView.class);
        target.yinsi = Utils.findRequiredViewAsType(source, R.id.activity_main_yinsi, "field 'yinsi'", LinearLayout.class);
        target.jc = Utils.findRequiredViewAsType(source, R.id.activity_main_jc, "field 'jc'", LinearLayout.class);
        target.yhxy = Utils.findRequiredViewAsType(source, R.id.activity_main_yhxy, "field 'yhxy'", LinearLayout.class);
        target.zx = Utils.findRequiredViewAsType(source, R.id.activity_main_zx, "field 'zx'", LinearLayout.class);
        target.feedback = Utils.findRequiredViewAsType(source, R.id.activity_main_feedback, "field 'feedback'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // The target is cleared first, so an unbind repeated after onDestroyView fails immediately
        // instead of touching a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerImg = null;
        target.state = null;
        target.exit = null;
        target.ds = null;
        target.yinsi = null;
        target.jc = null;
        target.yhxy = null;
        target.zx = null;
        target.feedback = null;
    }
}
