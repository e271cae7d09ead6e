/*
 * Starts SecondActivity against a rule that answers the price request (price 18, interval 60) and
 * the ad-flag request (off). It then checks the tab pager, the timed login or membership prompt,
 * the banner left after a cancel, the microphone permission flow and the double back press. The
 * timed prompt rests on a message the activity posts to its mHandler. promptAfter waits for that
 * message, then advances the paused main looper to pin the exact delay. Popups are read through
 * the application's shadow, which holds the latest PopupWindow.
 */
package com.elnenix.nanjingaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Rule
    public AppServer app = new AppServer()
            .answer("www.alpha-host.example/mp3/fengqian1.php", "{\"code\":1,\"price3\":\"18\",\"time\":\"60\"}")
            .answer("beta-host.example/mp3/fengqian1.php", "{\"code\":1,\"kaiqi\":\"0\"}");

    @Test
    public void startShowsThreeTabsWithTunerSelectedAndAsksForPriceAndAdFlag() throws Exception {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();

        assertEquals(3, activity.pager.getAdapter().getCount());
        // Page 1 is the tuner, so the tuner tab starts as the only selected label.
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("工具", activity.toolsTxt.getText().toString());
        assertEquals("调音器", activity.tunerTxt.getText().toString());
        assertEquals("我的", activity.mineTxt.getText().toString());
        assertTrue(activity.tunerTxt.isSelected());
        assertFalse(activity.toolsTxt.isSelected() || activity.mineTxt.isSelected());
        // Two requests are taken in whatever order they arrive and joined, so contains checks each
        // one without fixing their order.
        String requests = AppServer.line(app.take("")) + AppServer.line(app.take(""));
        assertTrue(requests, requests.contains("GET https://www.alpha-host.example/mp3/fengqian1.php"));
        assertTrue(requests, requests.contains("GET https://beta-host.example/mp3/fengqian1.php"));
    }

    @Test
    public void tabsAndSwipeShowTheirPageAndSelectOnlyTheirLabel() {
        SecondActivity a = start();
        a.toolsAll.performClick();
        assertEquals(0, a.pager.getCurrentItem());
        // selected gives one digit per label in tools, tuner, mine order, so "100" means only
        // tools is selected.
        assertEquals("100", selected(a));
        a.mineAll.performClick();
        assertEquals(2, a.pager.getCurrentItem());
        assertEquals("001", selected(a));
        // Changing the page through the pager itself, not through the tab views, also moves the
        // selection.
        a.pager.setCurrentItem(1, true);
        assertEquals("010", selected(a));
    }

    @Test
    public void afterTheServerIntervalALoggedOutUserIsAskedToLogIn() throws Exception {
        promptAfter(60);
        // For a logged-out user, the prompt asks for login and hides the price block.
        View v = pop().getContentView();
        assertEquals("您好，需要微信一键登录\n请前往登录", text(v, R.id.pop_content));
        assertEquals(View.GONE, v.findViewById(R.id.pop_price).getVisibility());
        // Confirm closes the popup and tries WeChat login, which shows a toast because no WeChat
        // package is installed.
        v.findViewById(R.id.pop_confirm).performClick();
        assertFalse(pop().isShowing());
        assertEquals("未安装微信客户端，请先下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheIntervalShowsNoPrompt() throws Exception {
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
        // Waits until the prompt is scheduled before leaving, so the test shows that destroying
        // the activity stops a pending prompt rather than one that was never scheduled.
        AppServer.waitFor(() -> ReflectionHelpers.<Handler>getField(controller.get(), "mHandler").hasMessages(0));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(pop() != null && pop().isShowing());
    }

    @Test
    public void loggedInNonMemberIsOfferedMembershipAtPriceAfter120sWhenTimeIsNoNumber() throws Exception {
        // A time that is not a number makes the prompt wait 120 seconds. The stored token makes it
        // offer membership at price3.
        app.answer("www.alpha-host.example/mp3/fengqian1.php", "{\"code\":1,\"price3\":\"25\",\"time\":\"soon\"}");
        SharedPreferencesUtils.saveStringData(RuntimeEnvironment.getApplication(), Constant.NETTOKEN, "t1");
        promptAfter(120);
        View v = pop().getContentView();
        assertEquals("25", text(v, R.id.pop_price_number));
        assertEquals(View.VISIBLE, v.findViewById(R.id.pop_price).getVisibility());
        v.findViewById(R.id.pop_confirm).performClick();
        assertFalse(pop().isShowing());
        // Reads the order request that the confirm click sends.
        app.take("api/order/add");
    }

    @Test
    public void cancelLeavesBannerWhoseButtonRepeatsTheAction() throws Exception {
        SecondActivity a = promptAfter(60);
        // Cancel closes the popup but leaves a banner that offers the same action.
        pop().getContentView().findViewById(R.id.pop_cancle).performClick();
        assertFalse(pop().isShowing());
        assertEquals(View.VISIBLE, a.openAll.getVisibility());
        assertEquals("您需要登录之后才能继续使用", a.openContent.getText().toString());
        assertEquals("点击登录", a.open.getText().toString());
        a.open.performClick();
        assertEquals("未安装微信客户端，请先下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adFlagOnShowsNothingWhileNoAdIsLoaded() throws Exception {
        app.answer("beta-host.example/mp3/fengqian1.php", "{\"code\":1,\"kaiqi\":\"1\"}");
        SecondActivity a = start();
        // isShowNet becoming true shows the ad flag was read; no toast follows because no ad has
        // been loaded.
        AppServer.waitFor(() -> ReflectionHelpers.<Boolean>getField(a, "isShowNet"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void startButtonAsksForMicrophoneAndAfterARefusalTheDialogLeadsToSettings() {
        SecondActivity a = start();
        View button = a.findViewById(R.id.fragment_tuner_permission_start);
        button.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The request code 200 must match the one passed back to onRequestPermissionsResult below.
        assertEquals(200, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // A denial is stored under PERMISSION_REFUSE, so the next click shows an explanation
        // dialog instead of requesting again.
        a.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(SharedPreferencesUtils.getBooleanData(a, Constant.PERMISSION_REFUSE, false));
        shadowOf(a).getNextStartedActivity(); // the request's own intent

        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the dialog button queued on the main looper before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's details page through a package URI.
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        SecondActivity a = start();
        a.onBackPressed();
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        // Sleeps 2.1 s of real time so the next press falls outside the two-second window and
        // counts as a first press again.
        Thread.sleep(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static SecondActivity start() {
        return Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    /** Starts the app and checks the prompt shows {@code seconds} after the price answer, not before. */
    private static SecondActivity promptAfter(int seconds) throws Exception {
        SecondActivity a = start();
        // Message what 0 on mHandler is the scheduled prompt, so the count starts from the moment
        // it was posted.
        AppServer.waitFor(() -> ReflectionHelpers.<Handler>getField(a, "mHandler").hasMessages(0));
        // One second short of the delay nothing shows, and the last second makes it appear, so the
        // delay is exactly seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
        assertFalse(pop() != null && pop().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pop().isShowing());
        return a;
    }

    private static String selected(SecondActivity a) {
        return "" + (a.toolsTxt.isSelected() ? 1 : 0) + (a.tunerTxt.isSelected() ? 1 : 0) + (a.mineTxt.isSelected() ? 1 : 0);
    }

    private static PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
