/*
 * Attaches thirty-two views of the tuner layout to TunerFragment's fields and detaches them again.
 * The constructor resolves each id under the root view and casts most of them to their declared
 * type, including the custom RangeSeekBar, DashboardView, AutoFrameLayout and TunerView. unbind
 * nulls the same fields, once. The lookups cover a left and a right group of note labels plus
 * separate ykll and bass groups, so each of these ids has to exist in the layout.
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
import com.elnenix.nanjingaaa.customview.AutoFrameLayout;
import com.elnenix.nanjingaaa.customview.DashboardView;
import com.elnenix.nanjingaaa.customview.RangeSeekBar;
import com.elnenix.nanjingaaa.tuningmodel.TunerView;

public class TunerFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, which sets it to null to mark the binding cleared.
   */
  private TunerFragment target;

  @UiThread
  public TunerFragment_ViewBinding(TunerFragment target, View source) {
    this.target = target;

    target.bottom = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom, "field 'bottom'", ImageView.class);
    target.left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_left_all, "field 'left_all'", LinearLayout.class);
    target.leftd = Utils.findRequiredViewAsType(source, R.id.activity_main_left_d, "field 'leftd'", TextView.class);
    target.lefta = Utils.findRequiredViewAsType(source, R.id.activity_main_left_a, "field 'lefta'", TextView.class);
    target.lefte = Utils.findRequiredViewAsType(source, R.id.activity_main_left_e, "field 'lefte'", TextView.class);
    target.right_all = Utils.findRequiredViewAsType(source, R.id.activity_main_right_all, "field 'right_all'", LinearLayout.class);
    target.rightg = Utils.findRequiredViewAsType(source, R.id.activity_main_right_g, "field 'rightg'", TextView.class);
    target.rightb = Utils.findRequiredViewAsType(source, R.id.activity_main_right_b, "field 'rightb'", TextView.class);
    target.righte = Utils.findRequiredViewAsType(source, R.id.activity_main_right_e, "field 'righte'", TextView.class);
    target.auto = Utils.findRequiredViewAsType(source, R.id.activity_main_auto, "field 'auto'", Switch.class);
    target.autoTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_auto_txt, "field 'autoTxt'", TextView.class);
    // displayTxt is typed RangeSeekBar, so the view under this id has to be a RangeSeekBar or a
    // subclass for the cast to pass.
    target.displayTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_display_txt, "field 'displayTxt'", RangeSeekBar.class);
    target.dashboardView = Utils.findRequiredViewAsType(source, R.id.activity_main_dashboard, "field 'dashboardView'", DashboardView.class);
    target.zzUp = Utils.findRequiredViewAsType(source, R.id.activity_main_zz_up, "field 'zzUp'", ImageView.class);
    target.zzDown = Utils.findRequiredViewAsType(source, R.id.activity_main_zz_down, "field 'zzDown'", ImageView.class);
    target.autoFrame = Utils.findRequiredViewAsType(source, R.id.activity_main_auto_frame, "field 'autoFrame'", AutoFrameLayout.class);
    // display here is a TunerView, a field of TunerFragment unrelated to the LinearLayout of the
    // same name in ToolsFragment.
    target.display = Utils.findRequiredViewAsType(source, R.id.activity_main_display, "field 'display'", TunerView.class);
    // Uses findRequiredView without a type, so zheZhao accepts any View as long as the id exists.
    target.zheZhao = Utils.findRequiredView(source, R.id.activity_main_zhe, "field 'zheZhao'");
    // The ykll and bass groups follow the same pattern as the left and right groups: a
    // LinearLayout container, then one TextView per label.
    target.ykll_left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_all, "field 'ykll_left_all'", LinearLayout.class);
    target.ykll_leftc = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_c, "field 'ykll_leftc'", TextView.class);
    target.ykll_leftg = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_left_g, "field 'ykll_leftg'", TextView.class);
    target.ykll_right_all = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_all, "field 'ykll_right_all'", LinearLayout.class);
    target.ykll_righte = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_e, "field 'ykll_righte'", TextView.class);
    target.ykll_righta = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll_right_a, "field 'ykll_righta'", TextView.class);
    target.bass_left_all = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_all, "field 'bass_left_all'", LinearLayout.class);
    target.bass_leftg = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_g, "field 'bass_leftg'", TextView.class);
    target.bass_leftd = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_d, "field 'bass_leftd'", TextView.class);
    target.bass_lefta = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_a, "field 'bass_lefta'", TextView.class);
    target.bass_lefte = Utils.findRequiredViewAsType(source, R.id.activity_main_bass_left_e, "field 'bass_lefte'", TextView.class);
    // These three ids carry the fragment_tuner prefix instead of activity_main, but they are
    // looked up in the same root view.
    target.permission_all = Utils.findRequiredViewAsType(source, R.id.fragment_tuner_permission_all, "field 'permission_all'", LinearLayout.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.fragment_tuner_permission_start, "field 'start'", TextView.class);
    target.auto_all = Utils.findRequiredViewAsType(source, R.id.fragment_tuner_auto, "field 'auto_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TunerFragment target = this.target;
    // Throws on a second call, so only the first unbind clears anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding keeps no link to the fragment afterwards.
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views after unbind and any
    // later use of these fields throws NullPointerException.
    target.bottom = null;
    target.left_all = null;
    target.leftd = null;
    target.lefta = null;
    target.lefte = null;
    target.right_all = null;
    target.rightg = null;
    target.rightb = null;
    target.righte = null;
    target.auto = null;
    target.autoTxt = null;
    target.displayTxt = null;
    target.dashboardView = null;
    target.zzUp = null;
    target.zzDown = null;
    target.autoFrame = null;
    target.display = null;
    target.zheZhao = null;
    target.ykll_left_all = null;
    target.ykll_leftc = null;
    target.ykll_leftg = null;
    target.ykll_right_all = null;
    target.ykll_righte = null;
    target.ykll_righta = null;
    target.bass_left_all = null;
    target.bass_leftg = null;
    target.bass_leftd = null;
    target.bass_lefta = null;
    target.bass_lefte = null;
    target.permission_all = null;
    target.start = null;
    target.auto_all = null;
  }
}
