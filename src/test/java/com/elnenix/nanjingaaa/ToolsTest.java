/*
 * Robolectric tests drive the tools page of SecondActivity by tapping views by id, then read back
 * labels, switch states, popup contents and saved preferences. openTools must run first, because
 * it sets the shared controller and activity `a` that every helper reads. Popups are found through
 * the application shadow's latest PopupWindow, so each list or dialog helper acts on whatever
 * popup opened last. The helpers join what is shown into a single string, so one assertEquals
 * checks a whole row set or list.
 */
package com.elnenix.nanjingaaa;

import static com.elnenix.nanjingaaa.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * answer pairs a request matching fengqian1.php with the canned body {"code":0}.
     */
    @Rule
    public AppServer app = new AppServer().answer("fengqian1.php", "{\"code\":0}");

    private ActivityController<SecondActivity> controller;
    private SecondActivity a;

    @Test
    public void displayPolyAndSoundRowsFlipTheirSwitchAndLabel() {
        openTools();
        // Each part reads as "label checked". Two rounds of tapRows return the page to this
        // starting text, which shows that each tap flips both the label and its switch.
        assertEquals("Classic false, Off false, 允许 true", rows());
        tapRows();
        assertEquals("Strobe true, On true, 禁止 false", rows());
        tapRows();
        assertEquals("Classic false, Off false, 允许 true", rows());
    }

    @Test
    public void tuningAndTypeListsEachSetOnlyTheirOwnRow() {
        openTools();
        tap(activity_setting_tuning);
        // listed puts a space after every entry, so the string ends with one. In this list, index
        // 2 is "Eb".
        assertEquals("E Drop D Eb D Drop C Db C B ", listed());
        pick(2);
        // Picking a tuning leaves the instrument row at its starting value.
        assertEquals("Eb 通用乐器", text(activity_setting_tuning_txt) + " " + text(activity_setting_type_txt));
        tap(activity_setting_type);
        assertEquals("通用乐器 特殊调弦 吉他 尤克里里 贝斯 ", listed());
        // Index 3 of the type list is 尤克里里. The tuning row keeps Eb, and the line below checks
        // that the tuning list still holds the same eight entries.
        pick(3);
        assertEquals("Eb 尤克里里", text(activity_setting_tuning_txt) + " " + text(activity_setting_type_txt));
        tap(activity_setting_tuning);
        assertEquals("E Drop D Eb D Drop C Db C B ", listed());
    }

    @Test
    public void permissionRowDialogLeadsToSettingsOnlyWhileThePermissionIsMissing() {
        openTools();
        // No RECORD_AUDIO grant yet, so the row reads 未开启 and the dialog offers both cancel and
        // go-to-settings.
        assertEquals("未开启", text(activity_setting_permisson_txt));
        tap(activity_setting_permisson);
        assertEquals("取消 前往设置", confirmDialog());
        // Confirming must open this app's details page in system settings, with a package: URI.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Pausing and resuming is what lets the page read the new grant.
        controller.pause().resume();
        assertEquals("已开启", text(activity_setting_permisson_txt));
        tap(activity_setting_permisson);
        // With the permission held, cancel is hidden and only 确定 shows. Confirming it starts no
        // activity.
        assertEquals("确定", confirmDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        controller.pause();
    }

    @Test
    public void leavingOrPausingSavesTheTunerShowsTheInstrumentAndReopeningLoads() {
        openTools();
        tap(activity_setting_display);
        tap(activity_setting_tuning);
        pick(3);
        tap(activity_setting_type);
        pick(2);
        // Switching to the tuner tab saves the tools page. Tuning index 3 is "D" and type index 2
        // is 吉他, so the guitar button group shows and the ukulele group is gone.
        a.tunerAll.performClick();
        assertTrue(SharedPreferencesUtils.getBooleanData(a, "display_mode", false));
        assertEquals("3 D 吉他", saved("tuning") + " " + saved("tuning_content") + " " + saved(Constant.yq_type));
        assertEquals(View.VISIBLE, a.findViewById(activity_main_left_all).getVisibility());
        assertEquals(View.GONE, a.findViewById(activity_main_ykll_left_all).getVisibility());

        a.toolsAll.performClick();
        tap(activity_setting_mode);
        tap(activity_setting_yin);
        // Pausing also saves. Each default passed below is the opposite of the expected value, so
        // an unsaved key fails the check.
        controller.pause();
        assertTrue(SharedPreferencesUtils.getBooleanData(a, "poly", false));
        assertFalse(SharedPreferencesUtils.getBooleanData(a, "tuning_yin_xiao", true));
        controller.stop().destroy();

        // A fresh activity has to load the saved rows and the D / 吉他 choice.
        openTools();
        assertEquals("Strobe true, On true, 禁止 false", rows());
        assertEquals("D 吉他", text(activity_setting_tuning_txt) + " " + text(activity_setting_type_txt));
        controller.pause();
        // Saving again on pause keeps the loaded tuning index rather than a default.
        assertEquals("3", saved("tuning"));
    }

    private void openTools() {
        controller = Robolectric.buildActivity(SecondActivity.class).setup();
        a = controller.get();
        a.toolsAll.performClick();
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
    }

    private void tapRows() {
        tap(activity_setting_display);
        tap(activity_setting_mode);
        tap(activity_setting_yin);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String rows() {
        return row(activity_setting_display_txt, activity_setting_sw_display) + ", "
                + row(activity_setting_mode_txt, activity_setting_sw_mode) + ", "
                + row(activity_setting_yin_txt, activity_setting_yin_mode);
    }

    private String row(int label, int toggle) {
        return text(label) + " " + ((Switch) a.findViewById(toggle)).isChecked();
    }

    /**
     * The "" default makes a missing key show up as an empty part in the joined string.
     */
    private String saved(String key) {
        return SharedPreferencesUtils.getStringData(a, key, "");
    }

    private static PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String confirmDialog() {
        TextView cancel = pop().getContentView().findViewById(pop_permission_cancle);
        TextView confirm = pop().getContentView().findViewById(pop_permission_confirm);
        // The cancel text is included only while that view is visible, so the result tells the two
        // dialog forms apart.
        String shown = (cancel.getVisibility() == View.VISIBLE ? cancel.getText() + " " : "") + confirm.getText();
        // Clicking confirm must also close the popup, which is asserted before returning.
        confirm.performClick();
        assertFalse(pop().isShowing());
        return shown;
    }

    private static String listed() {
        ListView list = pop().getContentView().findViewById(pop_window_list);
        String shown = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each entry is built fresh from the adapter with a null convertView, then its text is
            // read.
            shown += ((TextView) list.getAdapter().getView(i, null, list)).getText() + " ";
        }
        return shown;
    }

    private static void pick(int position) {
        ListView list = pop().getContentView().findViewById(pop_window_list);
        // The position is passed as the row id too. The list popup has to close after the pick.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(pop().isShowing());
    }
}
