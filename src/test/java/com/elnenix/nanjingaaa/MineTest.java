/*
 * Drives the mine tab of SecondActivity end to end against the AppServer rule, whose canned bodies
 * answer the WeChat OAuth, app login, order and pay-query calls. Each test calls start() to open
 * the tab, then acts through clicks and through WeChat callbacks that wx() delivers by building an
 * entry activity and calling its onResp directly. Login state lives in shared preferences, read
 * back through savedLogin, and in the static Constant flags, which reset() clears after every
 * test. UI changes that follow a server reply are awaited with AppServer.waitFor before they are
 * checked.
 */
package com.elnenix.nanjingaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.customview.CustomProgress;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;
import com.elnenix.nanjingaaa.wxapi.WXEntryActivity;
import com.elnenix.nanjingaaa.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * These are canned bodies for the chain a successful WeChat login triggers (token, user info,
     * app login), plus order placement and the pay query. The id 1024 is what both the copied user
     * ID and the name line show.
     */
    @Rule
    public AppServer app = new AppServer()
            .answer("/sns/oauth2/access_token", "{\"access_token\":\"AT\",\"expires_in\":\"7200\",\"openid\":\"OID\",\"unionid\":\"UID\"}")
            .answer("/sns/userinfo", "{\"nickname\":\"Tom\",\"openid\":\"OID\",\"headimgurl\":\"http://beta-host.example/h.png\"}")
            .answer("api/login/index", "{\"code\":0,\"token\":\"NT\",\"data\":{\"level\":2,\"end_time\":\"1700049600\",\"id\":1024}}")
            .answer("api/order/add", "{\"code\":0,\"data\":{\"appid\":\"A\",\"partnerid\":\"B\",\"prepayid\":\"P1\",\"package\":\"Sign=WXPay\","
                    + "\"noncestr\":\"N\",\"timestamp\":\"9\",\"sign\":\"S\",\"out_trade_no\":\"T1\"}}")
            .answer("jnpar_pay:query", "{\"code\":\"1\",\"message\":\"SUCCESS\"}");

    /**
     * Kept so that a test can pause and resume the same activity after start().
     */
    private ActivityController<SecondActivity> controller;
    private SecondActivity activity;

    /**
     * Constant.isMember and Constant.isZx are static, so values set by one test would otherwise
     * still be set when the next test starts.
     */
    @After
    public void reset() {
        Constant.isMember = false;
        Constant.isZx = false;
    }

    /**
     * Clicking the mine tab moves the pager to that page before a test touches its header, rows or
     * login button.
     */
    private void start() {
        controller = Robolectric.buildActivity(SecondActivity.class).setup();
        activity = controller.get();
        activity.mineAll.performClick();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private static String pref(String key) {
        return SharedPreferencesUtils.getStringData(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Joins the four stored login values. Each defaults to "", so the result is "" only when all
     * four are cleared. After the rule's login it reads "AT" + "7200" + "UID" + "NT" =
     * "AT7200UIDNT", which shows that the unionid, not the openid, is stored under OPENID.
     */
    private static String savedLogin() {
        return pref(Constant.QQTOKEN) + pref(Constant.EXPIRESIN) + pref(Constant.OPENID) + pref(Constant.NETTOKEN);
    }

    /**
     * Takes keys and values in alternation. An odd count makes pairs[i + 1] run past the end and
     * throw.
     */
    private static void save(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            SharedPreferencesUtils.saveStringData(RuntimeEnvironment.getApplication(), pairs[i], pairs[i + 1]);
        }
    }

    /**
     * Stores a login as if it came from an earlier session. Its saved user JSON carries openid
     * OID2, which the app then sends as unionId (see the start-up login test).
     */
    private static void saveLogin() {
        save(Constant.QQTOKEN, "AT", Constant.EXPIRESIN, "7200", Constant.OPENID, "UID",
                Constant.WXUSERJSON, "{\"nickname\":\"Ann\",\"openid\":\"OID2\"}");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only create() runs, so the entry activity exists without being shown. onResp is called with
     * a hand-made response rather than one parsed from a WeChat intent. WXPayEntryActivity is
     * accepted here because it extends WXEntryActivity.
     */
    private static void wx(Class<? extends WXEntryActivity> entry, BaseResp resp) {
        Robolectric.buildActivity(entry).create().get().onResp(resp);
    }

    /**
     * errCode uses the SDK's BaseResp codes: 0 means success, -2 user cancel and -4 auth denied.
     * The code C1 is what the token request must carry.
     */
    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "C1";
        return resp;
    }

    @Test
    public void authSuccessLogsInThenLongPressCopiesIdAndLogoutClears() throws Exception {
        start();
        View header = activity.findViewById(R.id.activity_main_header);
        header.performLongClick();
        // Before login, a long press copies nothing and only shows a toast.
        assertEquals("请登录后复制", toast());
        wx(WXEntryActivity.class, auth(-4));
        assertEquals("微信授权被拒绝", toast());
        assertEquals(View.VISIBLE, activity.openAll.getVisibility());

        // A success code starts three requests in sequence. The exit button's label changes only
        // after the last one answers, so waiting on it means all three were sent.
        wx(WXEntryActivity.class, auth(0));
        TextView exit = text(R.id.activity_main_exit);
        AppServer.waitFor(() -> exit.getText().toString().equals("退出登录"));
        assertTrue(app.take("/sns/oauth2/access_token").getRequestLine().contains("code=C1"));
        assertTrue(app.take("/sns/userinfo").getRequestLine().contains("access_token=AT"));
        // The login request's unionId is the openid OID from the token answer, not its unionid
        // UID.
        assertTrue(app.take("api/login/index").getRequestLine().contains("unionId=OID"));
        // Level 2 in the login answer maps to 会员用户, and the number in parentheses is data.id. The
        // time line appears because end_time is set.
        assertEquals("Tom\n账号等级:会员用户(1024)\n时间:2023/11/15", text(R.id.activity_main_name).getText().toString());
        assertEquals("AT7200UIDNT", savedLogin());
        assertEquals(View.GONE, activity.openAll.getVisibility());

        header.performLongClick();
        assertEquals("用户ID复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Logging out resets the name to the guest greeting and empties every stored login value.
        exit.performClick();
        assertEquals("Hi,游客", text(R.id.activity_main_name).getText().toString());
        assertEquals("微信登录", exit.getText().toString());
        assertEquals("", savedLogin());
    }

    @Test
    public void loginWithoutWeChatToastsAndCancelOrBadPayShowsBanner() {
        start();
        // No WeChat package is installed in the test environment, so the login button only shows a
        // toast.
        text(R.id.activity_main_exit).performClick();
        assertEquals("未安装微信客户端，请先下载", toast());
        wx(WXEntryActivity.class, auth(-2));
        assertEquals("登录取消", toast());
        assertEquals(View.VISIBLE, activity.openAll.getVisibility());
        assertEquals("点击登录", activity.open.getText().toString());
        // The PayResp code alone picks the toast: -2 means cancel and -1 bad parameters. A cancel
        // also switches the banner's button from login to the membership offer.
        PayResp pay = new PayResp();
        pay.errCode = -2;
        wx(WXPayEntryActivity.class, pay);
        assertEquals("支付取消", toast());
        assertEquals("开通会员", activity.open.getText().toString());
        pay.errCode = -1;
        wx(WXPayEntryActivity.class, pay);
        assertEquals("支付参数有误", toast());
    }

    @Test
    public void savedLoginIsUsedAtStartAndZxOnResumeClearsIt() throws Exception {
        // Overrides the rule's login answer. Level 1 with no end_time gives a name line without a
        // time part.
        app.answer("api/login/index", "{\"code\":0,\"token\":\"NT\",\"data\":{\"level\":1,\"id\":7}}");
        saveLogin();
        start();
        TextView name = text(R.id.activity_main_name);
        AppServer.waitFor(() -> name.getText().toString().equals("Ann\n账号等级:普通用户(7)"));
        assertTrue(app.take("api/login/index").getRequestLine().contains("unionId=OID2"));
        assertEquals("退出登录", text(R.id.activity_main_exit).getText().toString());
        assertEquals("AT7200UIDNT", savedLogin());

        // Setting isZx while the activity runs makes the next onResume log out and reset the flag
        // itself.
        Constant.isZx = true;
        controller.pause().resume();
        assertEquals("Hi,游客", name.getText().toString());
        assertEquals("", savedLogin());
        assertFalse(Constant.isZx);
    }

    @Test
    public void openAsksForLoginThenOrdersPaysAndRefreshesOnSuccess() throws Exception {
        start();
        TextView open = text(R.id.fragment_mine_header_open);
        // Without a stored login, the open button only asks for WeChat login.
        open.performClick();
        assertEquals("请先微信登录", toast());

        saveLogin();
        // The saved NETTOKEN is sent by the order request both as its token header and as its id
        // parameter.
        save(Constant.NETTOKEN, "NT");
        // Without an installed package that matches the SDK's checks, payment could not hand off
        // to WeChat, so no activity would be started.
        installWeChat();
        open.performClick();
        RecordedRequest order = app.take("api/order/add");
        assertEquals("NT", order.getHeader("token"));
        assertTrue(order.getRequestLine().contains("id=NT"));
        // The order answer arrives asynchronously. The pay request appears as a started activity
        // only once it has been built from the order data, hence the wait.
        AppServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("P1", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));

        // A new PayResp has errCode 0, so this reports success. The app shows a CustomProgress
        // dialog, queries the pay state with the order's out_trade_no T1, and closes the dialog
        // once the answer comes back.
        PayResp pay = new PayResp();
        wx(WXPayEntryActivity.class, pay);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustomProgress && progress.isShowing());
        // The toast reads 支付成功 although the query answer's message is SUCCESS, so the toast text
        // does not come from that field.
        AppServer.waitFor(() -> ShadowToast.showedToast("支付成功"));
        assertTrue(app.take("jnpar_pay:query").getRequestLine().contains("out_trade_no=T1"));
        assertFalse(progress.isShowing());
        TextView name = text(R.id.activity_main_name);
        // After payment the app logs in again, and the name line shows the rule's member level and
        // id.
        AppServer.waitFor(() -> name.getText().toString().equals("Ann\n账号等级:会员用户(1024)\n时间:2023/11/15"));
    }

    /** A WeChat package as the SDK checks it: WeChat's certificate (kept in the SDK) and its pay entry. */
    private void installWeChat() throws Exception {
        // Reads the SDK class file as ISO-8859-1 so that each byte becomes exactly one char and
        // the regex can scan raw bytes. The first run of lowercase hex digits starting with the
        // given prefix becomes the package's signature.
        byte[] sdk = getClass().getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes();
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        // find() must succeed before group() is called. If the pattern were absent, group() would
        // throw IllegalStateException.
        cert.find();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(cert.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void rowsOpenTheirPagesWithUrlAndTitle() {
        start();
        // The four arrays are index-aligned: row i must open pages[i] showing titles[i] and
        // loading urls[i]. The privacy and user-agreement rows share one URL and one page class.
        int[] rows = {R.id.activity_main_yinsi, R.id.activity_main_yhxy, R.id.activity_main_jc,
                R.id.activity_main_zx, R.id.activity_main_feedback};
        String[] titles = {"隐私政策", "用户协议", "调音教程", "账号注销", "意见反馈"};
        String[] urls = {Constant.serviceUrl, Constant.serviceUrl, Constant.TYJC, Constant.zhuXiao, Constant.feedBackUrl};
        Class<?>[] pages = {TextWebViewActivity.class, TextWebViewActivity.class, YinSiActivity.class,
                YinSiActivity.class, FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity also removes the intent, so each pass sees only the intent
            // that its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[i].getName(), intent.getComponent().getClassName());
            // The page is built from that very intent, so the title and URL it shows prove the row
            // passed them along.
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.activity_web_title)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.activity_web_view)).getLastLoadedUrl());
            page.findViewById(R.id.activity_web_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
