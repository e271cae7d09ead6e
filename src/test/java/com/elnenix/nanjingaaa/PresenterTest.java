/*
 * Calls the two presenters directly. A single Rec records every view callback as a line such as
 * "updatePrice 18 60", and each line is checked together with the HTTP request the AppServer rule
 * received. Each step answers a request, triggers one presenter method, then reads the oldest
 * recorded line with next() and the request with app.take. Rec prefixes callbacks that arrive off
 * the main looper, so an exact match also shows the callback was delivered on the main thread.
 */
package com.elnenix.nanjingaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.elnenix.nanjingaaa.bean.PayBean;
import com.elnenix.nanjingaaa.bean.WXBean;
import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.mvp.persenter.MineFragmentPersenter;
import com.elnenix.nanjingaaa.mvp.persenter.SecondActivityPersenter;
import com.elnenix.nanjingaaa.mvp.views.IMineFragmentViews;
import com.elnenix.nanjingaaa.mvp.views.ISecondActivityViews;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    @Rule
    public AppServer app = new AppServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final Rec rec = new Rec();
    /**
     * Both presenters report to the same Rec, so calls from either one land in a single ordered
     * list.
     */
    private final SecondActivityPersenter second = new SecondActivityPersenter(context, rec);
    private final MineFragmentPersenter mine = new MineFragmentPersenter(context, rec);

    @Test
    public void priceFromAlphaHostAndNonOneCodeFails() throws Exception {
        // The fragment includes the host, so take(part) confirms which server the price request
        // went to.
        String part = "www.alpha-host.example/mp3/fengqian1.php";
        app.answer(part, "{\"code\":1,\"price3\":\"18\",\"time\":\"60\"}");
        second.getPrice();
        assertEquals("updatePrice 18 60", next());
        assertTrue(AppServer.line(app.take(part)).startsWith("GET https://www.alpha-host.example/mp3/"));

        // With code 0 the presenter reports failure instead of a price, even though price3 and
        // time are present.
        app.answer(part, "{\"code\":0,\"price3\":\"18\",\"time\":\"60\"}");
        second.getPrice();
        assertEquals("onLoadFailed", next());
    }

    @Test
    public void adFlagFromBetaHostIsShownOnlyForKaiqiOne() throws Exception {
        String part = "beta-host.example/mp3/fengqian1.php";
        app.answer(part, "{\"code\":1,\"kaiqi\":\"1\"}");
        second.getShowAd();
        assertEquals("showAd true", next());
        assertTrue(AppServer.line(app.take(part)).startsWith("GET https://beta-host.example/mp3/"));

        app.answer(part, "{\"code\":1,\"kaiqi\":\"0\"}");
        second.getShowAd();
        assertEquals("showAd false", next());

        // A body that is not JSON is reported as showAd false, not as onLoadFailed.
        app.answer(part, "not json");
        second.getShowAd();
        assertEquals("showAd false", next());
    }

    @Test
    public void weChatTokenUserInfoAndUnion() throws Exception {
        // No answer is registered yet for the token path, so the call fails. The failed request is
        // then taken so that the next take for that path reads the second request.
        mine.getWeiXinInfo(context, "C0");
        assertEquals("onLoadFailed", next());
        app.take("/sns/oauth2/access_token");

        app.answer("/sns/oauth2/access_token",
                "{\"access_token\":\"AT\",\"expires_in\":\"7200\",\"openid\":\"OID\",\"unionid\":\"UID\"}");
        mine.getWeiXinInfo(context, "C1");
        assertEquals("updateWXLoginInfo AT 7200 OID UID", next());
        HttpUrl url = app.take("/sns/oauth2/access_token").getRequestUrl();
        assertEquals("C1", url.queryParameter("code"));
        assertEquals("authorization_code", url.queryParameter("grant_type"));

        String user = "{\"nickname\":\"小明\",\"openid\":\"OID\"}";
        app.answer("/sns/userinfo", user);
        // One user-info answer yields two callbacks in order: the nickname, then the openid passed
        // on as the union value. The raw body is also saved under WXUSERJSON.
        mine.getWeiXinUserInfo(context, "AT", "OID");
        assertEquals("updateWXName 小明", next());
        assertEquals("updateUnion OID", next());
        url = app.take("/sns/userinfo").getRequestUrl();
        assertEquals("AT", url.queryParameter("access_token"));
        assertEquals("OID", url.queryParameter("openid"));
        assertEquals(user, SharedPreferencesUtils.getStringData(context, Constant.WXUSERJSON, ""));

        // The union endpoint's answer may be wrapped as callback(...) or sent as plain JSON, and
        // both yield the openid. An empty body is reported as failure.
        app.answer("/union", "callback({\"openid\":\"UNION\"});");
        mine.getUnionId(context, "OID");
        assertEquals("updateUnion UNION", next());
        // The order of the form body's pairs is not fixed, so the body is compared after
        // sortedBody.
        assertEquals("openId=OID&type=1", sortedBody(app.take("/union")));

        app.answer("/union", "{\"openid\":\"PLAIN\"}");
        mine.getUnionId(context, "OID");
        assertEquals("updateUnion PLAIN", next());
        app.answer("/union", "");
        mine.getUnionId(context, "OID");
        assertEquals("onLoadFailed", next());
    }

    @Test
    public void loginSignsRequestSendsSavedTokenOverHttpsUnloggedAndFailsOnNonZeroCode() throws Exception {
        // The saved NETTOKEN travels as the request's token header, while the new token T2 comes
        // from the answer.
        SharedPreferencesUtils.saveStringData(context, Constant.NETTOKEN, "SAVED");
        String part = "beta-host.example/api/login/index";
        app.answer(part, "{\"code\":0,\"token\":\"T2\",\"data\":{\"level\":2,\"end_time\":\"1700000000\",\"id\":42}}");
        mine.getNetToken("UNION", "u7");
        assertEquals("updateNetToken T2 2 1700000000 42", next());
        RecordedRequest request = app.take(part);
        assertEquals("SAVED", request.getHeader("token"));
        assertTrue(AppServer.line(request).startsWith("GET https://beta-host.example/api/login/index"));
        // ShadowLog collects android.util.Log output, so an empty RetrofitLog tag means the login
        // request was not logged under it.
        assertTrue(ShadowLog.getLogsForTag("RetrofitLog").isEmpty());
        HttpUrl url = request.getRequestUrl();
        assertEquals("u7", url.queryParameter("id"));
        assertEquals("UNION", url.queryParameter("unionId"));
        // Rebuilds the signature as the MD5 of unionId + time + Constant.key in UTF-8, written as
        // 32 lowercase hex digits. BigInteger(1, …) keeps the value positive, and %032x restores
        // leading zeros that a plain conversion would drop.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((url.queryParameter("unionId")
                + url.queryParameter("time") + Constant.key).getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.queryParameter("md5"));

        // For login only code 0 counts as success, so code 1 is reported as failure. This is the
        // opposite of the price request, where code 1 succeeds.
        app.answer(part, "{\"code\":1,\"token\":\"T3\",\"data\":{\"level\":1,\"end_time\":\"0\",\"id\":1}}");
        mine.getNetToken("UNION", "u7");
        assertEquals("onLoadFailed", next());
    }

    @Test
    public void payOrderThenPayState() throws Exception {
        SharedPreferencesUtils.saveStringData(context, Constant.NETTOKEN, "SAVED");
        app.answer("beta-host.example/api/order/add", "{\"code\":0,\"data\":{\"prepayid\":\"P1\",\"package\":"
                + "\"Sign=WXPay\",\"out_trade_no\":\"O1\"}}");
        // getPay's second argument is sent as userId, while the saved NETTOKEN is sent as id.
        mine.getPay("10", "6", "年费");
        assertEquals("updatePay P1 Sign=WXPay O1", next());
        HttpUrl url = app.take("api/order/add").getRequestUrl();
        assertEquals("SAVED", url.queryParameter("id"));
        assertEquals("6", url.queryParameter("userId"));

        // Here code is the string "1" for paid; "0" is reported as onLoadFailed.
        app.answer("jnpar_pay:query", "{\"code\":\"1\",\"message\":\"支付成功\"}");
        mine.getPayState("O1");
        assertEquals("updatePayState 支付成功", next());
        assertEquals("O1", app.take("jnpar_pay:query").getRequestUrl().queryParameter("out_trade_no"));

        app.answer("jnpar_pay:query", "{\"code\":\"0\",\"message\":\"未支付\"}");
        mine.getPayState("O1");
        assertEquals("onLoadFailed", next());
    }

    /**
     * Waits until at least one callback is recorded and returns the oldest, so successive calls
     * read callbacks in the order they happened.
     */
    private String next() throws InterruptedException {
        AppServer.waitFor(() -> !rec.calls.isEmpty());
        return rec.calls.remove(0);
    }

    /**
     * Splits the form body on "&" and sorts the pairs, so "type=1&openId=OID" and
     * "openId=OID&type=1" compare equal.
     */
    private static String sortedBody(RecordedRequest request) {
        String[] pairs = request.getBody().readUtf8().split("&");
        java.util.Arrays.sort(pairs);
        return String.join("&", pairs);
    }

    /**
     * Implements both view interfaces so that one object can serve both presenters. The callbacks
     * these tests ignore (onLoadSuccess, updateHeaderImg) record nothing, and getViewContext
     * returns null.
     */
    static class Rec implements ISecondActivityViews, IMineFragmentViews {
        final List<String> calls = new ArrayList<>();

        private void add(Object... parts) {
            // Stack frame 0 is getStackTrace and frame 1 is add, so frame 2 is the interface
            // method that called add, e.g. updatePrice. Its arguments follow, separated by spaces.
            StringBuilder s = new StringBuilder(Thread.currentThread().getStackTrace()[2].getMethodName());
            for (Object part : parts) {
                s.append(' ').append(part);
            }
            // A callback off the main looper gets an "off main " prefix, which makes any assertion
            // expecting the bare line fail.
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main ") + s);
        }

        public Context getViewContext() { return null; }
        public void onLoadSuccess() { }
        public void onLoadFailed() { add(); }
        public void updatePrice(String price, String time) { add(price, time); }
        public void showAd(boolean isShow) { add(isShow); }
        public void updateHeaderImg(Bitmap headerImg) { }
        public void updateWXName(String name) { add(name); }
        public void updateNetToken(String token, int level, String endTime, int id) { add(token, level, endTime, id); }
        public void updatePay(PayBean.Data d) { add(d.getPrepayid(), d.getPackageValue(), d.getOut_trade_no()); }
        public void updateUnion(String union) { add(union); }
        public void updateWXLoginInfo(WXBean b) { add(b.getAccess_token(), b.getExpires_in(), b.getOpenid(), b.getUnionid()); }
        public void updatePayState(String state) { add(state); }
    }
}
