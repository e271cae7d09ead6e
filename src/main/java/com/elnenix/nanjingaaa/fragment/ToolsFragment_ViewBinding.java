/*
 * Attaches the sixteen views of the tools layout to ToolsFragment's fields and detaches them
 * again. The constructor looks up each id under the given root view and casts it to the field's
 * type. unbind nulls the same fields and can run only once per instance.
 */
package com.elnenix.nanjingaaa.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.nanjingaaa.R;

public class ToolsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding already cleared.
   */
  private ToolsFragment target;

  @UiThread
  public ToolsFragment_ViewBinding(ToolsFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or the view has another
    // type; the quoted field name goes into that message.
    target.display = Utils.findRequiredViewAsType(source, R.id.activity_setting_display, "field 'display'", LinearLayout.class);
    target.mode = Utils.findRequiredViewAsType(source, R.id.activity_setting_mode, "field 'mode'", LinearLayout.class);
    target.tunning = Utils.findRequiredViewAsType(source, R.id.activity_setting_tuning, "field 'tunning'", LinearLayout.class);
    target.sw_display = Utils.findRequiredViewAsType(source, R.id.activity_setting_sw_display, "field 'sw_display'", Switch.class);
    target.sw_mode = Utils.findRequiredViewAsType(source, R.id.activity_setting_sw_mode, "field 'sw_mode'", Switch.class);
    target.display_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_display_txt, "field 'display_txt'", TextView.class);
    target.mode_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_mode_txt, "field 'mode_txt'", TextView.class);
    target.tunning_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_tuning_txt, "field 'tunning_txt'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.activity_setting_back, "field 'back'", ImageView.class);
    target.permisson = Utils.findRequiredViewAsType(source, R.id.activity_setting_permisson, "field 'permisson'", LinearLayout.class);
    target.permisson_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_permisson_txt, "field 'permisson_txt'", TextView.class);
    target.yin = Utils.findRequiredViewAsType(source, R.id.activity_setting_yin, "field 'yin'", LinearLayout.class);
    target.yin_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_yin_txt, "field 'yin_txt'", TextView.class);
    target.yin_mode = Utils.findRequiredViewAsType(source, R.id.activity_setting_yin_mode, "field 'yin_mode'", Switch.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.activity_setting_type, "field 'type'", LinearLayout.class);
    target.type_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_type_txt, "field 'type_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsFragment target = this.target;
    // A second unbind throws instead of doing nothing, so each binding can be cleared only once;
    // ToolsFragment gets a new binding on each onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree, which the
    // fragment may outlive.
    target.display = null;
    target.mode = null;
    target.tunning = null;
    target.sw_display = null;
    target.sw_mode = null;
    target.display_txt = null;
    target.mode_txt = null;
    target.tunning_txt = null;
    target.back = null;
    target.permisson = null;
    target.permisson_txt = null;
    target.yin = null;
    target.yin_txt = null;
    target.yin_mode = null;
    target.type = null;
    target.type_txt = null;
  }
}
