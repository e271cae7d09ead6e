/*
 * Settings screen that loads stored tuner options into switches and labels, lets the user change
 * them, and writes them back. initData reads the shared preferences and fills the bound views. Row
 * clicks in onClick only change the views, and saveData later copies view state back under the
 * same keys, so the views hold the unsaved state in between. initPopwindow rebuilds one list popup
 * for either tunings or instrument types, and type_t tells onItemClick which array the picked row
 * indexes. A second popup reports the record-audio permission, which onResume rechecks on every
 * resume.
 */
package com.elnenix.nanjingaaa.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elnenix.nanjingaaa.R;
import com.elnenix.nanjingaaa.adapter.TunAdapter;
import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.customview.CustomPopupWindow;
import com.elnenix.nanjingaaa.utils.CheckAudioPermission;
import com.elnenix.nanjingaaa.utils.ScreenSizeUtils;
import com.elnenix.nanjingaaa.utils.SettingUtil;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;

/**
 * Acts as the click listener for every settings row and popup button and as the item listener for
 * the popup list, so a single onClick switch dispatches by view id.
 */
public class ToolsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.activity_setting_display)
    LinearLayout display;
    @BindView(R.id.activity_setting_mode)
    LinearLayout mode;
    @BindView(R.id.activity_setting_tuning)
    LinearLayout tunning;

    @BindView(R.id.activity_setting_display_txt)
    TextView display_txt;
    @BindView(R.id.activity_setting_mode_txt)
    TextView mode_txt;
    @BindView(R.id.activity_setting_tuning_txt)
    TextView tunning_txt;

    @BindView(R.id.activity_setting_back)
    ImageView back;

    /**
     * Replaced by a new instance on each initPopwindow call; it is first created in onCreateView,
     * so onPause and onItemClick use it without a null check.
     */
    private CustomPopupWindow popupWindow;
    /**
     * Stays null until the permission row is first clicked, which is why cancel, confirm and
     * onPause check it for null.
     */
    private CustomPopupWindow popupWindowPermission;

    private LinearLayout all;
    private ListView listView;
    private TunAdapter mAdapter;

    @BindView(R.id.activity_setting_sw_display)
    Switch sw_display;
    @BindView(R.id.activity_setting_sw_mode)
    Switch sw_mode;

    @BindView(R.id.activity_setting_permisson)
    LinearLayout permisson;
    @BindView(R.id.activity_setting_permisson_txt)
    TextView permisson_txt;

    @BindView(R.id.activity_setting_type)
    LinearLayout type;
    @BindView(R.id.activity_setting_type_txt)
    TextView type_txt;

    /**
     * Index of the last picked tuning row, saved under "tuning" as text. For example, picking "Eb"
     * stores "2".
     */
    private int positionCount = 0;
    /**
     * Row order matters: the saved index positionCount points into this array, so reordering it
     * would change which tuning a stored index means.
     */
    private String[] beans = new String[]{"E", "Drop D", "Eb", "D", "Drop C", "Db", "C", "B"};
    /**
     * The label text, not the index, is saved for a type pick; the default read in initData equals
     * the first entry.
     */
    private String[] typeBean = new String[]{"通用乐器", "特殊调弦", "吉他", "尤克里里", "贝斯"};

    @BindView(R.id.activity_setting_yin)
    LinearLayout yin;
    @BindView(R.id.activity_setting_yin_txt)
    TextView yin_txt;
    @BindView(R.id.activity_setting_yin_mode)
    Switch yin_mode;

    /**
     * Refreshed in onResume; it chooses which permission popup variant opens and whether confirm
     * leads to the system settings.
     */
    private boolean isRecord = false;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initView and initData, because both read the bound fields.
        View inflate = inflater.inflate(R.layout.fragment_tools, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        initView();
        initPopwindow(1);
        initData();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. Any later call that touches them, such as saveData or initData,
        // would throw a NullPointerException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the system settings after granting the
        // permission updates the label and isRecord at once.
        if (CheckAudioPermission.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            isRecord = true;
            permisson_txt.setText("已开启");
        } else {
            isRecord = false;
            permisson_txt.setText("未开启");
        }
    }

    /**
     * Builds a fresh permission popup on each call. Status 1 shows the not-granted text with a
     * cancel button and a confirm that leads to settings; any other value shows the granted text
     * and hides cancel. The popup is only built here, and the caller shows it.
     */
    private void initPermissionPop(int permissionStatus) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_permission, null);
        TextView content = inflate.findViewById(R.id.pop_permission_content);
        TextView cancel = inflate.findViewById(R.id.pop_permission_cancle);
        TextView confirm = inflate.findViewById(R.id.pop_permission_confirm);
        if (permissionStatus == 1) {
            content.setText("该应用未开启录音权限\n立即前往权限管理去设置");
            cancel.setVisibility(View.VISIBLE);
            confirm.setText("前往设置");
        } else {
            content.setText("该应用已开启录音权限");
            cancel.setVisibility(View.GONE);
            confirm.setText("确定");
        }
        // Sized to the full screen from ScreenSizeUtils, and focusable so it takes input while
        // open.
        popupWindowPermission = new CustomPopupWindow.Builder(getActivity())
                .view(inflate)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .isFocusable(true)
                .build();
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * Which list the popup last got: 1 for tunings, any other value for types. onItemClick reads
     * it, so it has to match the adapter set in the same initPopwindow call.
     */
    private int type_t;

    /**
     * Inflates a new popup and adapter each time rather than swapping the list data, then wires
     * the list and its outer layout to this fragment. Any type other than 1 gets the type list.
     */
    private void initPopwindow(int type) {
        type_t = type;
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);
        popupWindow = new CustomPopupWindow.Builder(getActivity())
                .view(inflate)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .isFocusable(true)
                .build();

        listView = inflate.findViewById(R.id.pop_window_list);
        all = inflate.findViewById(R.id.pop_window_all);
        if (type == 1) {
            mAdapter = new TunAdapter(beans, getActivity());
        } else {
            mAdapter = new TunAdapter(typeBean, getActivity());
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The outer layout takes clicks around the list, and onClick dismisses the popup on them.
        all.setOnClickListener(this);
    }

    /**
     * Defaults apply when a key was never saved: display off shows "Classic", poly off shows
     * "Off", tuning "E" at index 0, the yin switch on, and the first type label. saveData writes
     * these same keys.
     */
    private void initData() {
        boolean display_mode = SharedPreferencesUtils.getBooleanData(getActivity(), "display_mode", false);
        boolean poly = SharedPreferencesUtils.getBooleanData(getActivity(), "poly", false);
        String tuning_content = SharedPreferencesUtils.getStringData(getActivity(), "tuning_content", "E");
        boolean tuning_yin = SharedPreferencesUtils.getBooleanData(getActivity(), "tuning_yin_xiao", true);
        String type_track = SharedPreferencesUtils.getStringData(getActivity(), Constant.yq_type, "通用乐器");
        type_txt.setText(type_track);

        sw_display.setChecked(display_mode);
        sw_mode.setChecked(poly);
        yin_mode.setChecked(tuning_yin);
        if (tuning_yin) {
            yin_txt.setText("允许");
        } else {
            yin_txt.setText("禁止");
        }
        if (display_mode) {
            display_txt.setText("Strobe");
        } else {
            display_txt.setText("Classic");
        }
        if (poly) {
            mode_txt.setText("On");
        } else {
            mode_txt.setText("Off");
        }
        tunning_txt.setText(tuning_content);
        // Parsed from text because saveData stores the index as a string; a stored value that is
        // not an integer would throw NumberFormatException here.
        positionCount = Integer.parseInt(SharedPreferencesUtils.getStringData(getActivity(), "tuning", "0"));
    }

    private void initView() {
        display.setOnClickListener(this);
        mode.setOnClickListener(this);
        tunning.setOnClickListener(this);
        back.setOnClickListener(this);
        permisson.setOnClickListener(this);
        type.setOnClickListener(this);
        yin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_window_all:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.activity_setting_yin:
                // Toggles the switch itself and relabels from its new state, so the switch stays
                // the value saveData reads. Nothing is written until then.
                yin_mode.setChecked(!yin_mode.isChecked());
                if (yin_mode.isChecked()) {
                    yin_txt.setText("允许");
                } else {
                    yin_txt.setText("禁止");
                }
                break;
            case R.id.activity_setting_type:
                initPopwindow(2);
                // sw_mode only supplies a window to attach to; Gravity.CENTER with zero offsets
                // places the full-screen popup in the middle.
                popupWindow.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_setting_permisson://权限
                // isRecord from the last onResume picks the variant: 1 when not granted, 2 when
                // granted.
                if (!isRecord) {
                    initPermissionPop(1);
                } else {
                    initPermissionPop(2);
                }
                popupWindowPermission.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.pop_permission_cancle:
                if (popupWindowPermission != null) {
                    popupWindowPermission.dismiss();
                }
                break;
            case R.id.pop_permission_confirm:
                if (popupWindowPermission != null) {
                    popupWindowPermission.dismiss();
                }
                // When the permission is already granted, the confirm button only dismisses.
                // Otherwise it opens the app settings, and onResume picks up the result on return.
                if (isRecord) {
                    return;
                }
                SettingUtil.GoToSetting(getActivity());
                break;
            case R.id.activity_setting_display:
                sw_display.setChecked(!sw_display.isChecked());
                if (sw_display.isChecked()) {
                    display_txt.setText("Strobe");
                } else {
                    display_txt.setText("Classic");
                }
                break;
            case R.id.activity_setting_mode:
                sw_mode.setChecked(!sw_mode.isChecked());
                if (sw_mode.isChecked()) {
                    mode_txt.setText("On");
                } else {
                    mode_txt.setText("Off");
                }
                break;
            case R.id.activity_setting_tuning:
                // Rebuilt so the list holds the tunings, even after the type list was shown.
                initPopwindow(1);
                popupWindow.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
        // Saved before dismissing. popupWindow always exists here because onCreateView built it,
        // while the permission popup may never have been created.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindowPermission != null) {
            if (popupWindowPermission.isShowing()) {
                popupWindowPermission.dismiss();
            }
        }
    }

    /**
     * Writes the same six keys initData reads, taking each value from the current view state. For
     * example, after picking "Drop C" from the tuning list, it stores "4" under tuning and "Drop
     * C" under tuning_content.
     */
    public void saveData() {
        SharedPreferencesUtils.saveBooleanData(getActivity(), "display_mode", sw_display.isChecked());
        SharedPreferencesUtils.saveBooleanData(getActivity(), "poly", sw_mode.isChecked());
        SharedPreferencesUtils.saveStringData(getActivity(), "tuning", positionCount + "");
        SharedPreferencesUtils.saveStringData(getActivity(), "tuning_content", tunning_txt.getText().toString());//调弦Txt
        SharedPreferencesUtils.saveBooleanData(getActivity(), "tuning_yin_xiao", yin_mode.isChecked());
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.yq_type, type_txt.getText().toString());
    }

    /**
     * Dismisses the popup, then uses type_t to tell which array the position indexes; only the
     * tuning branch updates positionCount. saveData persists the choice later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (type_t == 2) {
            type_txt.setText(typeBean[position]);
        } else {
            positionCount = position;
            tunning_txt.setText(beans[position]);
        }
    }

    /**
     * Reloads on becoming visible and saves on becoming hidden, so switching pages keeps the
     * stored values current. The catch prints rather than throws, for example the
     * NullPointerException raised when this runs before onCreateView has bound the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                initData();
            } else {
                saveData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
