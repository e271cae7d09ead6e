/*
 * Hosts a three-page ViewPager (tools, tuner, mine) with a bottom tab bar, an interstitial ad, and
 * timed popups that ask the user to log in or buy membership. onCreate binds the views, builds the
 * fragments, starts the ad load and a login popup, then asks the presenter for the price and ad
 * settings. The presenter answers through updatePrice, which queues handler message 0 to show the
 * login or membership popup after the interval, and through showAd(boolean), which together with
 * ad-loaded message 2 decides when the interstitial appears. Popup and open-bar clicks go to the
 * mine fragment's login or pay calls, and the tuner fragment is given the member state. Flags such
 * as pop_type, isShowPop, isShowNet and isAdRender carry state between these callbacks.
 */
package com.elnenix.nanjingaaa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.elnenix.nanjingaaa.adapter.BottomAdapter;
import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.customview.CustomPopupWindow;
import com.elnenix.nanjingaaa.fragment.MineFragment;
import com.elnenix.nanjingaaa.fragment.ToolsFragment;
import com.elnenix.nanjingaaa.fragment.TunerFragment;
import com.elnenix.nanjingaaa.interfaces.MineLisenter;
import com.elnenix.nanjingaaa.interfaces.TunerCallBack;
import com.elnenix.nanjingaaa.mvp.persenter.SecondActivityPersenter;
import com.elnenix.nanjingaaa.mvp.views.ISecondActivityViews;
import com.elnenix.nanjingaaa.utils.CheckAudioPermission;
import com.elnenix.nanjingaaa.utils.DemoUtil;
import com.elnenix.nanjingaaa.utils.DownloadConfirmHelper;
import com.elnenix.nanjingaaa.utils.PermissionUtils;
import com.elnenix.nanjingaaa.utils.ScreenSizeUtils;
import com.elnenix.nanjingaaa.utils.SettingUtil;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;
import com.elnenix.nanjingaaa.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the pager and to every clickable view, including the popup buttons. It is also the
 * view the presenter reports to and the callback target of the mine and tuner fragments.
 */
public class SecondActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ISecondActivityViews, MineLisenter, TunerCallBack {

    /**
     * Created in initView, which runs before initData calls it. Reordering onCreate would
     * dereference null here.
     */
    private SecondActivityPersenter mPersenter;
    private BottomAdapter mAdapter;

    @BindView(R.id.activity_second_pager)
    ViewPager pager;
    @BindView(R.id.activity_second_tool_all)
    LinearLayout toolsAll;
    @BindView(R.id.activity_second_tool_img)
    ImageView toolsImg;
    @BindView(R.id.activity_second_tool_txt)
    TextView toolsTxt;
    @BindView(R.id.activity_second_tuner_all)
    LinearLayout tunerAll;
    @BindView(R.id.activity_second_tuner_img)
    ImageView tunerImg;
    @BindView(R.id.activity_second_tuner_txt)
    TextView tunerTxt;
    @BindView(R.id.activity_second_mine_all)
    LinearLayout mineAll;
    @BindView(R.id.activity_second_mine_img)
    ImageView mineImg;
    @BindView(R.id.activity_second_mine_txt)
    TextView mineTxt;
    @BindView(R.id.activity_second_open_all)
    LinearLayout openAll;
    @BindView(R.id.activity_second_open_content)
    TextView openContent;
    @BindView(R.id.activity_second_open)
    TextView open;
    /**
     * Direct references are kept because click handlers and presenter callbacks call into these
     * two fragments without going through the adapter.
     */
    private MineFragment mineFragment;
    private TunerFragment tunerFragment;//调音器


    private List<Fragment> fragments;
    /**
     * Replaced on every initPopwindow call, so isShowing and dismiss always act on the most
     * recently built popup.
     */
    private CustomPopupWindow popupWindow;
    private CustomPopupWindow popupWindowPermission;
    private UnifiedInterstitialAD iad;

    /**
     * Set true only in onADReceive; showAd() refuses to show the ad until then.
     */
    private boolean mIsLoadSuccess = false;
    /**
     * Delay in milliseconds before message 0 shows the login or membership popup; defaults to
     * 120000 and is replaced by updatePrice.
     */
    private int intralTime = 2 * 60*1000;
    /**
     * Set when a login popup is shown because no token is stored, so updateMember knows to
     * re-prompt after login.
     */
    private boolean isShowPop = false;
    private String price = "2";
    /**
     * Which popup variant was last built: 1 for the login prompt, 0 for membership. The open
     * button and the popup buttons read it to choose between login and pay.
     */
    private int pop_type = 0;
    private boolean isMemeber = false;
    private boolean isFirstPop = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_second);
        // Must run before initView, which sets listeners and state on the bound views.
        ButterKnife.bind(this);
        //初始化页面
        initView();
        // Builds a login popup up front so popupWindow is non-null before any handler message or
        // click calls isShowing on it.
        initPopwindow(1);
        // Runs after initView because that is where mPersenter is created.
        initData();
    }

    /**
     * type 为 1 时显示登录提示，否则显示开通会员及价格
     */
    private void initPopwindow(int type) {
        // Recorded here so pop_type always matches the popup that is currently built.
        pop_type = type;
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_cancle, null);
        String content = getResources().getString(R.string.da_shang_content);
        TextView content_text = view.findViewById(R.id.pop_content);
        TextView price_text = view.findViewById(R.id.pop_price_number);
        LinearLayout bottom_all = view.findViewById(R.id.pop_bottom_all);
        ImageView member = view.findViewById(R.id.pop_member);
        LinearLayout price_all = view.findViewById(R.id.pop_price);
        // Type 1 hides the price row, bottom row and member image and uses 1.5 line spacing. Any
        // other value shows them and fills in the current price.
        if (type == 1){
            content_text.setLineSpacing(1, 1.5f);
            price_all.setVisibility(View.GONE);
            bottom_all.setVisibility(View.GONE);
            member.setVisibility(View.GONE);
            // Replaces the da_shang_content resource text with the login prompt; the membership
            // variant keeps the resource text.
            content = "您好，需要微信一键登录\n" +
                    "请前往登录";

        }else {
            price_text.setText(price);
            content_text.setLineSpacing(1, 1.0f);
            price_all.setVisibility(View.VISIBLE);
            bottom_all.setVisibility(View.VISIBLE);
            member.setVisibility(View.VISIBLE);
        }
        // Sized to the full screen size from ScreenSizeUtils; the confirm and cancel buttons route
        // to onClick.
        popupWindow = new CustomPopupWindow.Builder(this)
                .view(view)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .addViewOnclick(R.id.pop_cancle, this) // view设置点击事件，也可以不设置
                .addViewOnclick(R.id.pop_confirm, this) // view设置点击事件，也可以不设置
                .setContent(R.id.pop_content, content)
                .isFocusable(true)
                .build();
        // Dismissing the popup, for any reason, drops a queued message 0. The timed prompt then
        // stays off until updatePrice or updateMember queues it again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mHandler.removeMessages(0);
                    }
                });
    }

    private void initData() {
        // The presenter replies through updatePrice and showAd(boolean), which drive the popup
        // timer and the ad display.
        mPersenter.getPrice();
        mPersenter.getShowAd();
    }

    private void initPopPermission() {
        // If no refusal is stored and the device runs M or later, a runtime request with code 200
        // is made and answered in onRequestPermissionsResult. If a refusal is stored, initPerssion
        // takes over. Below M with no stored refusal, nothing happens.
        if (!SharedPreferencesUtils.getBooleanData(SecondActivity.this, Constant.PERMISSION_REFUSE, false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtils permissionUtils = new PermissionUtils(SecondActivity.this);
                permissionUtils.needPermission(200);
                return;
            }
        } else {
            initPerssion();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Only the first result is checked. An empty array, as when the request is
                // interrupted, counts as a refusal and stores the flag, so later requests go
                // through the settings dialog in initPerssion.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SystemUtil.print("######################用户同意权限");
                } else {
                    SharedPreferencesUtils.saveBooleanData(this, Constant.PERMISSION_REFUSE, true);
                    SystemUtil.print("######################用户不同意权限");
                }
                break;
        }
    }


    /**
     * type = 1 权限未开启 跳转权限设置页面
     */
    private void initPermissionPop(int type) {
        // Type 1 shows the not-granted text with both cancel and go-to-settings buttons; any other
        // type shows the granted notice with a single confirm button.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_permission, null);
        TextView content = view.findViewById(R.id.pop_permission_content);
        TextView cancle = view.findViewById(R.id.pop_permission_cancle);
        TextView confirm = view.findViewById(R.id.pop_permission_confirm);
        if (type == 1) {
            content.setText("该应用未开启录音权限\n立即前往权限管理去设置");
            cancle.setVisibility(View.VISIBLE);
            confirm.setText("前往设置");
        } else {
            content.setText("该应用已开启录音权限");
            cancle.setVisibility(View.GONE);
            confirm.setText("确定");
        }
        popupWindowPermission = new CustomPopupWindow.Builder(this)
                .view(view)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .isFocusable(true)
                .build();
        // Listeners are set after build. In onClick, the confirm button always dismisses and opens
        // the settings screen, whichever variant was built.
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    private void initView() {
        mPersenter = new SecondActivityPersenter(this, this);
        // getIAD assigns iad itself. setVideoOption must follow because it dereferences iad, and
        // loadAD starts the async load that ends in onADReceive or onNoAD.
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
        //初始化页面
        fragments = new ArrayList<>();
        // Insertion order fixes the page indices: 0 tools, 1 tuner, 2 mine. setBottomState and
        // onClick rely on these numbers.
        fragments.add(new ToolsFragment());
        tunerFragment = new TunerFragment();
        // The tuner calls back into this activity through TunerCallBack methods such as
        // startPayPop and cancleLoginOrPay.
        tunerFragment.setCallBack(this);
        fragments.add(tunerFragment);
        mineFragment = new MineFragment();
        mineFragment.setOnMineLisenter(this);
        fragments.add(mineFragment);
        mAdapter = new BottomAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(this);

        mineAll.setOnClickListener(this);
        toolsAll.setOnClickListener(this);
        tunerAll.setOnClickListener(this);
        open.setOnClickListener(this);
        // Hidden until a popup is cancelled or cancleLoginOrPay reveals it with a login or
        // membership prompt.
        openAll.setVisibility(View.GONE);

        // A limit of 4 is above the page count of 3, so every fragment stays attached. This lets
        // the direct mineFragment and tunerFragment calls reach live views.
        pager.setOffscreenPageLimit(4);
        // Opens on the tuner page without animation; the next line highlights the matching tab.
        pager.setCurrentItem(1, false);
        setBottomState(1);
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption = builder.setAutoPlayMuted(true)//设置视频在自动播放状态下的静音状态是否开启
                .setAutoPlayPolicy(1)//设置视频自动播放状态
                .setDetailPageMuted(true)//设置视频在详情页的静音状态
                .setEnableUserControl(true)//是否允许用户自行控制音量
                .build();//设置视频参数选项
        // Attaches the muted-autoplay options built above, then bounds the interstitial video
        // length between 20 and 60.
        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(20);//设置插屏2.0广告视频的最小播放时长
        iad.setMaxVideoDuration(60);//设置插屏2.0广告视视频的最大播放时长
    }

    private UnifiedInterstitialAD getIAD() {
        // Of these callbacks only onADReceive changes state; the rest just log.
        iad = new UnifiedInterstitialAD(this, Constant.videoId , new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                SystemUtil.print("################onADReceive");
                // Installs the shared custom download-confirm listener only when
                // DownloadConfirmHelper enables it.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
                // Marks the ad loaded, then queues message 2 one second later. Removing any
                // pending 2 first means repeated receives still yield a single message.
                mIsLoadSuccess = true;
                mHandler.removeMessages(2);
                mHandler.sendEmptyMessageDelayed(2,1000);
            }

            @Override
            public void onVideoCached() {
                SystemUtil.print("################onVideoCached");

            }

            @Override
            public void onNoAD(AdError error) {
                SystemUtil.print("################onNoAD" + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                SystemUtil.print("################onADOpened");
            }

            @Override
            public void onADExposure() {
                SystemUtil.print("################onADExposure");

            }

            @Override
            public void onADClicked() {
                SystemUtil.print("################onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                SystemUtil.print("################onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                SystemUtil.print("################onADClosed");
            }

            @Override
            public void onRenderSuccess() {
                SystemUtil.print("################onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                SystemUtil.print("################onRenderFail");
            }
        });
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData("APP's custom data")
                .setUserId("APP's user id for server verify")
                .build();

        // Verification options and the load params from DemoUtil, tagged "interstitial", are set
        // before initView calls loadAD.
        iad.setServerSideVerificationOptions(options);
        iad.setLoadAdParams(DemoUtil.getLoadAdParams("interstitial"));

        return iad;
    }

    public void showAd() {
        // The ad needs a finished load and no earlier display. isShowAd limits it to one showing
        // per activity, and isFirstEnter makes later message 2s return early. In any other case
        // only a toast appears.
        if (iad != null && mIsLoadSuccess && !isShowAd) {
            iad.show(SecondActivity.this);
            isFirstEnter = true;
            isShowAd = true;

        } else {
            Toast.makeText(SecondActivity.this, "成功加载广告后再进行广告展示！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A prompt still queued would show on the destroyed window.
        mHandler.removeCallbacksAndMessages(null);
        // iad is released after the handler is cleared, so no queued message 2 can reach a
        // destroyed ad.
        if (iad!=null){
            iad.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever Constant.isZx is set, the mine fragment's zxLogin runs on each resume.
        // mineFragment exists by then because initView runs in onCreate.
        if (Constant.isZx)
            mineFragment.zxLogin();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    /**
     * Forces fontScale to 1.0 and builds the base context from that configuration, so text sizes
     * ignore the system font-size setting.
     */
    private static Context getConfigurationContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the user swipes between pages.
        setBottomState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Press-twice-to-exit window in milliseconds; mBackPressed starts at 0, so the first press
     * always just toasts.
     */
    private static final int TIME_INTERVAL = 2000;
    private long mBackPressed;
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes the activity. With a first press at 10000 and a
        // second at 11500, 12000 > 11500, so it exits. A second press at 12500 shows the toast
        // again and restarts the window.
        if ((mBackPressed + TIME_INTERVAL) > System.currentTimeMillis()) {
            finish();
            return;
        } else {
            Toast.makeText(getBaseContext(), "再次点击返回键退出", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    /**
     * isShowNet holds the presenter's last ad flag and isAdRender is set by message 2. The ad
     * shows when both are true, triggered by whichever arrives second.
     */
    private boolean isShowNet = false;
    private boolean isAdRender = false;

    @Override
    public void onClick(View v) {
        // Ids from the activity layout and from both popup layouts all arrive here, since each
        // registers this activity as listener.
        switch (v.getId()) {
            case R.id.activity_second_tool_all:
                setBottomState(0);
                pager.setCurrentItem(0, false);
                break;
            case R.id.activity_second_tuner_all:
                setBottomState(1);
                pager.setCurrentItem(1, false);
                break;
            case R.id.activity_second_mine_all:
                setBottomState(2);
                pager.setCurrentItem(2, false);
                break;
            case R.id.pop_permission_confirm:
                if (popupWindowPermission != null) {
                    popupWindowPermission.dismiss();
                }
                SettingUtil.GoToSetting(SecondActivity.this);
                break;
            case R.id.activity_second_open:
                // Acts on whichever popup variant was built last, even though that popup is no
                // longer showing.
                if (pop_type == 1){
                    mineFragment.loginWeiXin();
                }else {
                    mineFragment.payWeiXin();
                }

                break;
            case R.id.pop_permission_cancle:
                if (popupWindowPermission != null) {
                    popupWindowPermission.dismiss();
                }
                break;
            case R.id.pop_confirm:
                // Dismissing first also clears any queued message 0 through the dismiss listener
                // before login or pay starts.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                if (pop_type == 1){
                    mineFragment.loginWeiXin();
                }else {
                    mineFragment.payWeiXin();
                }
                break;
            case R.id.pop_cancle:
                // Cancelling reveals the open bar with a login or membership prompt chosen by
                // pop_type and passes Constant.isMember to the tuner. A pop_type other than 0 or 1
                // changes nothing here.
                if (pop_type == 1){
                    openAll.setVisibility(View.VISIBLE);
                    openContent.setText("您需要登录之后才能继续使用");
                    open.setText("点击登录");
                    tunerFragment.setMemeber(Constant.isMember);
                }
                if (pop_type == 0){
                    openAll.setVisibility(View.VISIBLE);
                    openContent.setText("您需要开通会员后继续使用");
                    open.setText("开通会员");
                    tunerFragment.setMemeber(Constant.isMember);
                }
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                break;
        }
    }

    /**
     * Type 0 selects tools, 1 selects tuner, and any other value selects mine; the status bar
     * colour is the same in all three.
     */
    private void setBottomState(int type) {
        if (type == 0) {
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#272733"), false);
            toolsTxt.setSelected(true);
            tunerTxt.setSelected(false);
            mineTxt.setSelected(false);
        } else if (type == 1) {
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#272733"), false);
            toolsTxt.setSelected(false);
            tunerTxt.setSelected(true);
            mineTxt.setSelected(false);
        } else {
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#272733"), false);
            toolsTxt.setSelected(false);
            tunerTxt.setSelected(false);
            mineTxt.setSelected(true);
        }
    }

    /**
     * isShowAd blocks a second display in showAd(); isFirstEnter, set at the same time, makes
     * later message 2s return early.
     */
    private boolean isShowAd = false;
    private boolean isFirstEnter = false;

    // 0：弹出登录或开通会员弹窗；1：弹出录音权限弹窗；2：插屏广告加载完成
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An empty stored token leads to the login popup; otherwise non-members get
                    // the membership popup. Both branches return if a popup is already showing, so
                    // repeated messages never stack popups.
                    String nettoken = SharedPreferencesUtils.getStringData(SecondActivity.this, Constant.NETTOKEN, "");
                    SystemUtil.print("#################123");
                    if (TextUtils.isEmpty(nettoken)){
                        // Remembered so that after the login, updateMember re-queues this message
                        // if the user is still not a member.
                        isShowPop = true;
                        if (popupWindow.isShowing()) {
                            return;
                        }
                        initPopwindow(1);
                        popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
                    }else {
                        if (popupWindow.isShowing()) {
                            return;
                        }
                        // Members get nothing, and no further message 0 is queued here, so the
                        // prompt does not repeat by itself.
                        if (!Constant.isMember){
                            initPopwindow(0);
                            popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
                        }
                    }
                    break;
                case 1:
                    initPermissionPop(1);
                    popupWindowPermission.showAtLocation(pager, Gravity.CENTER, 0, 0);
                    break;
                case 2:
                    // Once the ad has been shown, isFirstEnter is true and any later load signal
                    // is ignored.
                    if (isFirstEnter) {
                        return;
                    }
                    isAdRender = true;
                    if (isShowNet) {
                        showAd();
                    }
                    break;
            }
        }
    };



    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void initPermission() {
        initPopPermission();
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    public void updatePrice(String price,String intervalTime) {
        this.price = price;
        try {
            intralTime = Integer.parseInt(intervalTime) * 1000;
        } catch (Exception e) {
            intralTime = 2 * 60 * 1000;
            e.printStackTrace();
        }
        SystemUtil.print("#############intralTime:"+intralTime);
        // Clearing the pending message first means a repeated price update restarts the timer
        // instead of queuing a second prompt.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, intralTime);
        isFirstPop = false;
    }

    @Override
    public void showAd(boolean isShowNet) {
        // Shows the ad now only if message 2 has already marked it rendered; otherwise message 2
        // will show it once it arrives.
        this.isShowNet = isShowNet;

        if (isAdRender && isShowNet) {
            showAd();
        }
    }

    @Override
    public void updateMember(boolean isMember) {
        isMemeber = isMember;
        // When the last popup was the login prompt, any member update hides the open bar and
        // passes true to the tuner.
        if (pop_type == 1){
            openAll.setVisibility(View.GONE);
            tunerFragment.setMemeber(true);
        }

        // If the user is still not a member after a login prompt, the flag is cleared and message
        // 0 runs at once, picking the login or membership popup from the stored token.
        if (isMember == false && isShowPop){
            isShowPop = false;
            if (popupWindow.isShowing())
                return;
            mHandler.sendEmptyMessage(0);
        }else if (isMember == true){
            openAll.setVisibility(View.GONE);
            tunerFragment.setMemeber(isMember);
        }
    }

    @Override
    public void startPayPop() {
        // Same token check as message 0, but the membership popup is shown here whatever
        // Constant.isMember says.
        String nettoken = SharedPreferencesUtils.getStringData(SecondActivity.this, Constant.NETTOKEN, "");
        if (TextUtils.isEmpty(nettoken)){
            isShowPop = true;
            if (popupWindow.isShowing()) {
                return;
            }
            initPopwindow(1);
            popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
        }else {
            if (popupWindow.isShowing()) {
                return;
            }
                initPopwindow(0);
                popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void cancleLoginOrPay(int type) {
        // Here 0 means the login prompt and 1 the membership prompt, the reverse of pop_type's
        // numbering. Other values change nothing.
        if (type == 0){
            openAll.setVisibility(View.VISIBLE);
            openContent.setText("您需要登录之后才能继续使用");
            open.setText("点击登录");
            tunerFragment.setMemeber(Constant.isMember);
        }else if (type == 1){
            openAll.setVisibility(View.VISIBLE);
            openContent.setText("您需要开通会员后继续使用");
            open.setText("开通会员");
            tunerFragment.setMemeber(Constant.isMember);
        }
    }

    private void initPerssion() {
        // Returns at once when recording is already granted. On M or later it either requests the
        // permission or, after a stored refusal, offers a dialog that opens settings; its cancel
        // button only closes the dialog.
        if (getRecord()){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!SharedPreferencesUtils.getBooleanData(SecondActivity.this, Constant.PERMISSION_REFUSE, false)) {
                PermissionUtils permissionUtils = new PermissionUtils(SecondActivity.this);
                permissionUtils.needPermission(200);

            }else {
                new AlertDialog.Builder(SecondActivity.this).setMessage("需要开启权限才能使用此功能").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingUtil.GoToSetting(SecondActivity.this);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        }
    }

    /**
     * True when CheckAudioPermission reports RECORD_AUDIO as granted.
     */
    public boolean getRecord() {
        return CheckAudioPermission.checkPermission(SecondActivity.this, android.Manifest.permission.RECORD_AUDIO);
    }

}
