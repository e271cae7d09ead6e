/*
 * Shows the account page: it restores a cached WeChat login from shared preferences, runs WeChat
 * authorization and payment through MineFragmentPersenter, and routes menu taps to web pages,
 * feedback and account deletion. Login and payment results come back from the WeChat side as
 * EventBus MessageEvents; a successful login event starts getWeiXinInfo, and a successful payment
 * event starts getPayState. The presenter answers through the IMineFragmentViews callbacks, and
 * updateWXLoginInfo and updateUnion each send a further request (user info, server token). The
 * bound views, uid and the stored token preferences are shared by these steps, and the EventBus
 * registration made in initView is undone in onDestroyView.
 */
package com.elnenix.nanjingaaa.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnenix.nanjingaaa.FeedBackActivity;
import com.elnenix.nanjingaaa.R;
import com.elnenix.nanjingaaa.TextWebViewActivity;
import com.elnenix.nanjingaaa.YinSiActivity;
import com.elnenix.nanjingaaa.bean.MessageEvent;
import com.elnenix.nanjingaaa.bean.PayBean;
import com.elnenix.nanjingaaa.bean.WXBean;
import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.customview.CustomProgress;
import com.elnenix.nanjingaaa.interfaces.MineLisenter;
import com.elnenix.nanjingaaa.mvp.persenter.MineFragmentPersenter;
import com.elnenix.nanjingaaa.mvp.views.IMineFragmentViews;
import com.elnenix.nanjingaaa.pay.PayUtils;
import com.elnenix.nanjingaaa.utils.DateUtils;
import com.elnenix.nanjingaaa.utils.RandomUtils;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;
import com.elnenix.nanjingaaa.utils.SystemUtil;
import com.elnenix.nanjingaaa.utils.ToastUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment implements IMineFragmentViews, View.OnClickListener {

    @BindView(R.id.activity_main_header)
    ImageView headerImg;
    @BindView(R.id.activity_main_name)
    TextView state;
    /**
     * Mirror the QQTOKEN, EXPIRESIN and OPENID preferences; initData loads them and
     * updateWXLoginInfo overwrites them, with openId taking the unionid rather than the openid.
     */
    private String token, expires_in, openId;
    @BindView(R.id.activity_main_exit)
    TextView exit;
    @BindView(R.id.fragment_mine_header_open)
    TextView ds;
    @BindView(R.id.activity_main_yinsi)
    LinearLayout yinsi;
    @BindView(R.id.activity_main_jc)
    LinearLayout jc;
    @BindView(R.id.activity_main_yhxy)
    LinearLayout yhxy;
    @BindView(R.id.activity_main_zx)
    LinearLayout zx;
    @BindView(R.id.activity_main_feedback)
    LinearLayout feedback;

    private IWXAPI api;
    private MineLisenter lisenter;
    /**
     * Static, so it outlives this fragment instance; each loginWeiXin call replaces it with a new
     * random value.
     */
    public static String uuid = null;
    /**
     * String form of the server account id from updateNetToken, or null after logout.
     */
    private String uid;
    /**
     * Random name from RandomUtils, sent with the union value to getNetToken.
     */
    private String uname;
    private Unbinder unbinder;
    private MineFragmentPersenter mPersenter;
    /**
     * At most one progress dialog is open at a time; null means none is showing.
     */
    private CustomProgress mDialog;
    /**
     * Set by updatePay; a later successful payment event reads its out_trade_no to ask for the
     * order state.
     */
    private PayBean.Data payData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come first because initView and the callbacks use the bound fields; the
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        // Order matters: initView creates mPersenter, which initData needs, and initWeiXin creates
        // api, which loginWeiXin needs.
        initView();
        initWeiXin();
        initData();
        return inflate;
    }

    private void initView() {
        // Paired with unregister in onDestroyView, so each created view registers exactly once;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        mPersenter = new MineFragmentPersenter(getContext(), this);
        exit.setOnClickListener(this);
        ds.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        jc.setOnClickListener(this);
        feedback.setOnClickListener(this);
        zx.setOnClickListener(this);
        yhxy.setOnClickListener(this);

        // uid is set only by updateNetToken, so it stays empty until the server login completes,
        // and logout empties it again.
        // Returning true consumes the long press so no click follows.
        headerImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按头像复制用户ID
                if (TextUtils.isEmpty(uid)) {
                    Toast.makeText(getActivity(), "请登录后复制", Toast.LENGTH_LONG).show();
                } else {
                    copy(uid, getActivity());
                    Toast.makeText(getActivity(), "用户ID复制成功", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });


    }

    /**
     * 复制到剪贴板
     */
    private void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // trim drops surrounding whitespace; the long-press handler only calls this with a
        // non-empty uid.
        cmb.setText(content.trim());
    }

    private void initData() {
        token = SharedPreferencesUtils.getStringData(getActivity(), Constant.QQTOKEN, "");
        expires_in = SharedPreferencesUtils.getStringData(getActivity(), Constant.EXPIRESIN, "");
        openId = SharedPreferencesUtils.getStringData(getActivity(), Constant.OPENID, "");
        // A cached login is tried only when all three values are non-empty; after a logout all are
        // stored as "", so no request is made and the guest header stays.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId)) {
            //这里使用缓存登录
            mPersenter.getWeiXinUserInfoFromCache(getActivity(), token, openId);
        }
    }

    /**
     * Does the same reset as the logout branch of onClick, but only while Constant.isZx is set; it
     * clears the flag, so a second call does nothing.
     */
    public void zxLogin() {
        if (Constant.isZx) {
            headerImg.setImageResource(R.mipmap.header_default);
            state.setText("Hi,游客");
            SharedPreferencesUtils.saveStringData(getActivity(), Constant.QQTOKEN, "");
            SharedPreferencesUtils.saveStringData(getActivity(), Constant.EXPIRESIN, "");
            SharedPreferencesUtils.saveStringData(getActivity(), Constant.OPENID, "");
            SharedPreferencesUtils.saveStringData(getActivity(), Constant.NETTOKEN, "");
            uid = null;
            updateLoginButton(1);
            Constant.isZx = false;
        }
    }

    // 支付调用
    public void payWeiXin() {
        SystemUtil.print("##############payWeiXin");
        // This local token is the server token saved by updateNetToken, not the WeChat access
        // token held in the field of the same name.
        String token = SharedPreferencesUtils.getStringData(getActivity(), Constant.NETTOKEN, "");
        SystemUtil.print("##############token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(getActivity(), "请先微信登录", Toast.LENGTH_LONG).show();
        } else {
            mPersenter.getPay("10", "6", "调音器-年费会员");
        }
    }

    /**
     * Delivered on the main thread, so the toasts and view changes can be made directly. State "0"
     * means success, "-2" cancel and any other value failure; loginType 2 marks a login, other
     * types a payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(MessageEvent event) {
        if (event != null) {
            String state = event.getState();
            SystemUtil.print("################state：" + state);
            SystemUtil.print("################eventMessage:" + event.getLoginType());
            // The listener receives 0 for a login outcome and 1 for a payment outcome in every
            // branch below.
            if (state.equalsIgnoreCase("0")) { //成功
                if (event.getLoginType() == 2) {
                    SystemUtil.print("################eventMessage");
                    mPersenter.getWeiXinInfo(getActivity(), event.getCode());
                } else {//支付成功
                    // The dialog stays open until updatePayState or onLoadFailed closes it.
                    showProgressDialog();
                    mPersenter.getPayState(payData.getOut_trade_no());
                }
            } else if (state.equalsIgnoreCase("-2")) { //取消
                if (event.getLoginType() == 2) {
                    if (lisenter != null) {
                        lisenter.cancleLoginOrPay(0);
                    }
                    ToastUtil.getlongToast(getActivity(), "登录取消").show();
                } else {//支付
                    if (lisenter != null) {
                        lisenter.cancleLoginOrPay(1);
                    }
                    ToastUtil.getlongToast(getActivity(), "支付取消").show();
                }


            } else { //失败
                if (event.getLoginType() == 2) {
                    if (lisenter != null) {
                        lisenter.cancleLoginOrPay(0);
                    }
                    ToastUtil.getlongToast(getActivity(), "微信授权被拒绝").show();
                } else if (event.getLoginType() == 1) {
                    if (lisenter != null) {
                        lisenter.cancleLoginOrPay(1);
                    }
                    ToastUtil.getlongToast(getActivity(), "支付参数有误").show();
                } else {
                    if (lisenter != null) {
                        lisenter.cancleLoginOrPay(1);
                    }
                    ToastUtil.getlongToast(getActivity(), "支付取消").show();
                }

            }
        }
    }

    private void initWeiXin() {
        //微信登录
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        // The app must be registered with the created api before loginWeiXin sends any request
        // through it.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field, and unregistering stops further MessageEvents from
        // reaching this fragment.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 回调接口
     */

    @Override
    public void onLoadSuccess() {
        closeProgressDialog();
    }

    @Override
    public void onLoadFailed() {
        closeProgressDialog();
        Toast.makeText(getActivity(), "网络开小差,请检查网络", Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateWXLoginInfo(WXBean wxBean) {
        //记录access_token,expires_in,unionid
        token = wxBean.getAccess_token();
        expires_in = wxBean.getExpires_in();
        openId = wxBean.getUnionid();
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.QQTOKEN, token);
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.EXPIRESIN, expires_in);
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.OPENID, openId);
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.LOGINTYPE, "2");

        //去微信取userInfo的 name#header
        mPersenter.getWeiXinUserInfo(getActivity(), wxBean.getAccess_token(), wxBean.getOpenid());
    }

    @Override
    public void updateWXName(String name) {
        state.setText(name);
    }

    @Override
    public void updateHeaderImg(Bitmap bitmap) {
        headerImg.setImageBitmap(bitmap);
    }

    @Override
    public void updateUnion(String union) {
        // A new random name is drawn on every call, so repeated logins send different names with
        // the same union.
        uname = RandomUtils.getRundom();
        System.out.println("@@@@@@@@@@@uname:" + uname);
        System.out.println("@@@@@@@@@@@updateUnion:" + union);

        mPersenter.getNetToken(union, uname);
    }

    public void setOnMineLisenter(MineLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void updateNetToken(String token, int members, String time, int id) {
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.NETTOKEN, token);
        // For example, id 1024 becomes "1024", which a long press on the header then copies.
        uid = id+"";
        //会员级别
        String levelText = "";
        // Only members == 1 counts as an ordinary user; any other value, including 0, sets the
        // shared Constant.isMember flag to true.
        if (members == 1) { //普通用户
            Constant.isMember = false;
            levelText = "账号等级:普通用户";
        } else { //会员用户
            Constant.isMember = true;
            levelText = "账号等级:会员用户";
        }
        if (lisenter != null) {
            lisenter.updateMember(Constant.isMember);
        }
        try {
            if (TextUtils.isEmpty(time)) {
                // The level line is appended to the text already shown, so the result reads
                // "<name>\n账号等级:会员用户(1024)", plus a time line when time is present.
                state.setText(state.getText() + "\n" + levelText+"("+id+")");
            } else {
                state.setText(state.getText() + "\n" + levelText+"("+id+")" + "\n" + "时间:" + DateUtils.timeslashData(time));
            }
            System.out.println("@@@@@@@@@@@@@@@@members：" + members);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Switches the button to the logout label, which onClick later reads to choose logout.
        updateLoginButton(0);

        ToastUtil.getlongToast(getActivity(), "登录成功").show();

    }

    @Override
    public void updatePay(PayBean.Data data) {
        this.payData = data;
        // getInstance is called with the activity before the static pay call; its return value is
        // not kept.
        PayUtils.getInstance(getActivity());
        PayUtils.pay(1, data);
    }

    @Override
    public void updatePrice(String price, String intervalTime) {

    }

    /**
     * 支付结果回调
     */
    @Override
    public void updatePayState(String payState) {
        closeProgressDialog();
        // Only "SUCCESS", in any letter case, counts as paid; every other value shows the failure
        // toast.
        if (payState.equalsIgnoreCase("SUCCESS")) {
            ToastUtil.getlongToast(getActivity(), "支付成功").show();
            //显示内容
            initData();
        } else {
            ToastUtil.getlongToast(getActivity(), "支付失败").show();
        }
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The exit button has no separate login state: its current label, set by
        // updateLoginButton, decides between logging in and logging out.
        switch (v.getId()) {
            case R.id.fragment_mine_header_open:
                payWeiXin();
                break;
            case R.id.activity_main_exit:
                TextView exitLogin = (TextView) v;
                String loginOut = exitLogin.getText().toString();
                if (loginOut.equalsIgnoreCase("微信登录")) {
                    loginWeiXin();
                } else {
                    // Logout clears the same four stored values and uid that zxLogin clears, then
                    // shows the login label.
                    headerImg.setImageResource(R.mipmap.header_default);
                    state.setText("Hi,游客");
                    SharedPreferencesUtils.saveStringData(getActivity(), Constant.QQTOKEN, "");
                    SharedPreferencesUtils.saveStringData(getActivity(), Constant.EXPIRESIN, "");
                    SharedPreferencesUtils.saveStringData(getActivity(), Constant.OPENID, "");
                    SharedPreferencesUtils.saveStringData(getActivity(), Constant.NETTOKEN, "");
                    uid = null;
                    updateLoginButton(1);
                }
                break;
            case R.id.activity_main_yinsi:
                // The privacy policy and user agreement both open serviceUrl and differ only in
                // title and in type 0 or 1.
                Intent intent = new Intent(getActivity(), TextWebViewActivity.class);
                intent.putExtra("url", Constant.serviceUrl);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.activity_main_yhxy:
                Intent intentXY = new Intent(getActivity(), TextWebViewActivity.class);
                intentXY.putExtra("url", Constant.serviceUrl);
                intentXY.putExtra("title", "用户协议");
                intentXY.putExtra("type", 1);
                startActivity(intentXY);
                break;
            case R.id.activity_main_jc:
                Intent intents = new Intent(getActivity(), YinSiActivity.class);
                intents.putExtra("url", Constant.TYJC);
                intents.putExtra("title", "调音教程");
                startActivity(intents);
                break;
            case R.id.activity_main_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.activity_main_zx:
                Intent zxIntent = new Intent(getActivity(), YinSiActivity.class);
                zxIntent.putExtra("url", Constant.zhuXiao);
                zxIntent.putExtra("title", "账号注销");
                startActivity(zxIntent);
                break;
            default:
                break;
        }
    }

    public void loginWeiXin() {
        System.out.println("#########loginWeiXin ");
        // Without the WeChat client installed, no request is sent and uuid stays unchanged.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show();
            return;
        }
        // Each request carries a new random state value, also kept in the static uuid.
        uuid = UUID.randomUUID().toString();
        final SendAuth.Req req = new SendAuth.Req();
        // This WeChat scope asks for access to the user's profile, which the later user-info
        // request needs.
        req.scope = "snsapi_userinfo";
        req.state = uuid;
        System.out.println("#########state: " + uuid);
        api.sendReq(req);
    }

    /**
     * 更换按钮  0 :退出  1：登录
     */
    private void updateLoginButton(int loginType) {
        // Only 1 gives the login label; any other value gives the logout label.
        if (loginType == 1) {
            exit.setText("微信登录");
        } else {
            exit.setText("退出登录");
        }
    }

    public void showProgressDialog() {// 弹出加载框
        // Closing first keeps a second call from leaving an older dialog open; cancelling by the
        // user clears the reference through the listener.
        closeProgressDialog();
        mDialog = CustomProgress.show(getActivity(), getResources().getString(R.string.progress_content), true,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mDialog = null;
                    }
                });
    }

    public void closeProgressDialog() {// 关闭加载框
        // The null check makes repeated calls harmless, as when onLoadFailed follows an already
        // closed dialog.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
