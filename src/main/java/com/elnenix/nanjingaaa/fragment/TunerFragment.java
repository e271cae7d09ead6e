/*
 * Runs an on-screen instrument tuner. A background PitchListener reads the microphone through a
 * TarsosDSP dispatcher, turns each detected pitch into a PitchDifference, and publishes the
 * average of every fifteen readings to the UI thread. showPitchDifference passes that average to
 * the TunerView, rotates the dashboard dial by the deviation, shows the nearest note name, and
 * lets initAuto pick a string state in auto mode. String buttons play preloaded samples through a
 * SoundPool, and initYq picks which button group and picture to show from a saved instrument type.
 * The lifecycle drives the listener: onCreateView makes it already cancelled, onResume replaces a
 * cancelled one when recording permission is granted, and onPause and onDetach cancel it.
 */
package com.elnenix.nanjingaaa.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchProcessor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elnenix.nanjingaaa.R;
import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.customview.AngleBean;
import com.elnenix.nanjingaaa.customview.AutoFrameLayout;
import com.elnenix.nanjingaaa.customview.DashBoardManager;
import com.elnenix.nanjingaaa.customview.DashboardView;
import com.elnenix.nanjingaaa.customview.RangeSeekBar;
import com.elnenix.nanjingaaa.interfaces.TunerCallBack;
import com.elnenix.nanjingaaa.interfaces.TunerLisenter;
import com.elnenix.nanjingaaa.tuningmodel.PitchComparator;
import com.elnenix.nanjingaaa.tuningmodel.PitchDifference;
import com.elnenix.nanjingaaa.tuningmodel.Sampler;
import com.elnenix.nanjingaaa.tuningmodel.TunerView;
import com.elnenix.nanjingaaa.tuningmodel.Tuning;
import com.elnenix.nanjingaaa.tuningmodel.TuningMapper;
import com.elnenix.nanjingaaa.utils.CheckAudioPermission;
import com.elnenix.nanjingaaa.utils.ScreenSizeUtils;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;
import com.elnenix.nanjingaaa.utils.SystemUtil;
import com.elnenix.nanjingaaa.utils.TuneYinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TunerFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TunerLisenter {

    /**
     * Samples per analysis frame. With OVERLAP the dispatcher advances BUFFER_SIZE - OVERLAP =
     * 1024 samples per frame, about 23 ms at SAMPLE_RATE 44100.
     */
    private static final int BUFFER_SIZE = 4096;
    public static final String CURRENT_TUNING = "current_tuning";

    /**
     * Number of counted pitches averaged into one published value. At a 1024-sample step this is
     * at least 15 × 1024 / 44100 ≈ 0.35 s of audio, and longer when frames without a pitch are
     * skipped.
     */
    private static final int MIN_ITEMS_COUNT = 15;
    private static final int OVERLAP = 3072;
    public static final String PREFS_FILE = "prefs_file";
    public static final String REFERENCE_PITCH = "reference_pitch";
    private static final int SAMPLE_RATE = 44100;
    private static final String TAG_LISTENER_FRAGMENT = "listener_fragment";
    private static final String USE_DARK_MODE = "use_dark_mode";
    public static final String USE_SCIENTIFIC_NOTATION = "use_scientific_notation";

    // Private Fields
    private static boolean isDarkModeEnabled;
    /**
     * Static, so the tuning choice is shared by every instance and readable through
     * getCurrentTuning without a fragment reference.
     */
    private static int tuningPosition;

    private static int referencePosition;
    private static boolean isAutoModeEnabled = true;
    /**
     * Loaded from prefs_file by setReferencePitch each time the view is created. Static so
     * getReferencePitch works without an instance.
     */
    private static int referencePitch;
    /**
     * An AsyncTask can be executed only once, so onResume replaces this with a new task whenever
     * the current one is cancelled.
     */
    private PitchListener pitchListener;
    @BindView(R.id.activity_main_bottom)
    ImageView bottom;
    @BindView(R.id.activity_main_left_d)
    TextView leftd;
    @BindView(R.id.activity_main_left_a)
    TextView lefta;
    @BindView(R.id.activity_main_left_e)
    TextView lefte;
    @BindView(R.id.activity_main_right_g)
    TextView rightg;
    @BindView(R.id.activity_main_right_b)
    TextView rightb;
    @BindView(R.id.activity_main_right_e)
    TextView righte;
    @BindView(R.id.activity_main_display_txt)
    RangeSeekBar displayTxt;
    public static final int RECORD_AUDIO_PERMISSION = 0;
    /**
     * Set by the pitch callback on the first frame and cleared when stopAudioDispatcher stops a
     * running dispatcher. It is static and shared across instances.
     */
    static boolean IS_RECORDING = false;
    /**
     * Filled on the dispatcher thread and emptied after every MIN_ITEMS_COUNT entries. It belongs
     * to the fragment, not the task, so entries left at cancellation carry into the next
     * PitchListener.
     */
    private List<PitchDifference> pitchDifferences = new ArrayList<>();
    private Unbinder unbinder;
    private View view;
    /**
     * Set to true by the SoundPool load-complete callback.
     */
    private boolean isZb = false;
    private TunerCallBack callBack;
    @BindView(R.id.activity_main_auto_txt)
    TextView autoTxt;
    @BindView(R.id.activity_main_auto)
    Switch auto;
    /**
     * Mirrors the auto switch. initAuto does nothing while it is false.
     */
    private boolean isAuto = false;
    @BindView(R.id.activity_main_ykll_left_c)
    TextView ykll_leftc;
    @BindView(R.id.activity_main_ykll_left_g)
    TextView ykll_leftg;
    @BindView(R.id.activity_main_ykll_right_e)
    TextView ykll_righte;
    @BindView(R.id.activity_main_ykll_right_a)
    TextView ykll_righta;
    @BindView(R.id.activity_main_bass_left_g)
    TextView bass_leftg;
    @BindView(R.id.activity_main_bass_left_d)
    TextView bass_leftd;
    @BindView(R.id.activity_main_bass_left_a)
    TextView bass_lefta;
    @BindView(R.id.activity_main_bass_left_e)
    TextView bass_lefte;
    @BindView(R.id.activity_main_dashboard)
    DashboardView dashboardView;
    @BindView(R.id.activity_main_auto_frame)
    AutoFrameLayout autoFrame;
    @BindView(R.id.activity_main_zz_up)
    ImageView zzUp;
    @BindView(R.id.activity_main_zz_down)
    ImageView zzDown;
    @BindView(R.id.activity_main_display)
    TunerView display;
    /**
     * When false, setMemeber hides the tuner display, showPitchDifference skips it, and the
     * mHandler repeat stops reposting.
     */
    private boolean isMember = true;
    private HashMap<Float, String> map = new HashMap<>();
    @BindView(R.id.activity_main_zhe)
    View zheZhao;
    @BindView(R.id.fragment_tuner_permission_all)
    LinearLayout permission_all;
    @BindView(R.id.fragment_tuner_permission_start)
    TextView start;
    @BindView(R.id.activity_main_left_all)
    LinearLayout left_all;
    @BindView(R.id.activity_main_right_all)
    LinearLayout right_all;
    @BindView(R.id.fragment_tuner_auto)
    LinearLayout auto_all;
    @BindView(R.id.activity_main_ykll_left_all)
    LinearLayout ykll_left_all;
    @BindView(R.id.activity_main_ykll_right_all)
    LinearLayout ykll_right_all;
    @BindView(R.id.activity_main_bass_left_all)
    LinearLayout bass_left_all;
    private SoundPool mSoundPool;
    /**
     * Sample IDs returned by SoundPool.load and passed to play in onClick. The ykll and bass IDs
     * below work the same way.
     */
    private int guitar_e2;


    private int guitar_a2;
    private int guitar_d3;
    private int guitar_g3;
    private int guitar_b3;
    private int guitar_e4;


    private int ykll_a;
    private int ykll_e;
    private int ykll_c;
    private int ykll_g;


    private int bassa;
    private int bassd;
    private int bassg;
    private int basse;
    /**
     * Last type and position from updatePosition. mHandler redraws them every 10 ms.
     */
    private int type;
    private int xPos;
    private int yPos;

    /**
     * Resolved on each call from the static tuningPosition, so the result reflects the latest
     * stored position.
     */
    public static Tuning getCurrentTuning() {
        return TuningMapper.getTuningFromPosition(tuningPosition);
    }

    public static boolean isDarkModeEnabled() {
        return isDarkModeEnabled;
    }

    public static int getReferencePitch() {
        return referencePitch;
    }

    public static boolean isAutoModeEnabled() {
        return isAutoModeEnabled;
    }

    public void setCallBack(TunerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns the stored position shifted down by one, so a stored 0 gives -1.
     */
    public static int getReferencePosition() {
        return referencePosition - 1;
    }


    public TunerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initView and the dial setup touch them,
        // and the dial must exist before initDashBoardParams reads its layout params.
        view = inflater.inflate(R.layout.fragment_tuner, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initSoundPool();
        // 180 is the resting start angle. showPitchDifference later passes 180 plus
        // getAngle(deviation).
        initDashBoard(180);
        initDashBoardParams();
        setReferencePitch();
        pitchListener = new PitchListener();
        // Cancelling before execute only marks the task cancelled. The first onResume then sees
        // isCancelled() and starts a fresh task.
        pitchListener.cancel(true);
        return view;

    }

    private void initDashBoardParams() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dashboardView.getLayoutParams();
        // Shifts the dial left by its radius minus half the screen width minus 10 px. For a 1080
        // px screen, 1080 / 13 * 7 = 581 in integer math, and 581 - 540 - 10 = 31, so leftMargin
        // is -31.
        lp.leftMargin = -(ScreenSizeUtils.getScreenSize()[0] / 13 * 7 - ScreenSizeUtils.getScreenSize()[0] / 2 - 10);
        dashboardView.setLayoutParams(lp);

    }

    /**
     * Rebuilds every dial setting on each call. showPitchDifference calls it for each reading with a
     * shifted start angle, so the whole 180° arc rotates to show the deviation.
     */
    private void initDashBoard(int startAngle) {
        SystemUtil.print("@@@@@@@@@@startAngle:" + startAngle);
        // The radius uses the same integer formula as initDashBoardParams, 581 px on a 1080 px
        // wide screen.
        dashboardView.setRadius(ScreenSizeUtils.getScreenSize()[0] / 13 * 7);//设置仪表盘半径
        dashboardView.setStartAngle(startAngle);//设置仪表盘起始角度
        dashboardView.setSweepAngle(180);//设置仪表盘扫过的角度
        dashboardView.setTextColor(Color.parseColor("#FFFFFF"));//设置数字刻度的文字颜色
        dashboardView.setMeasureTextSize(26);//设置刻度文字的大小
        dashboardView.setStripeWidth(2);//设置彩带宽度
        dashboardView.setHeaderRadius(40);//设置指针上部表头的半径
        dashboardView.setHeaderTextSize(15);//设置指针表头的文字大小
        dashboardView.setPointerRadius(0);//设置指针的长度
        dashboardView.setStripeMode(DashboardView.StripeMode.INNER);//设置彩带的位置为仪表盘内侧
        dashboardView.setArcColor(Color.parseColor("#FFFFFF"));//设置仪表盘底部弧线的颜色
        // Scale numbers sit on a ring 80 px inside the dial radius.
        dashboardView.setNumMeaRadius(ScreenSizeUtils.getScreenSize()[0] / 13 * 7 - 80);//设置刻度数字的半径
        dashboardView.setRealValue(0);//设置指针的实时读数
        dashboardView.setMaxValue(60);//设置仪表盘满刻度数
        dashboardView.setMinValue(0);//设置仪表盘起始刻度数
        List<AngleBean> calibrationList = new ArrayList<>();//创建一个仪表盘彩带高亮区域的角度列表
        // A single band from 0 to 60 spans the whole 0..60 scale, so the full arc is highlighted
        // white.
        calibrationList.add(new AngleBean(0f, 60f, "#FFFFFF"));
        dashboardView.setStripeHighlightColorAndRange(DashBoardManager.calibration2Angle(calibrationList, dashboardView));//设置高亮区域的颜色和对应的扫过的角度
    }

    private void initSoundPool() {
        /**
         * 用AudioAttributes管理声音效果
         */
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        /**
         * 设置SoundPool的属性
         * setMaxStreams:设置允许同时播放的流的最大值
         * setAudioAttributes:设置AudioAudioAttributes
         */
        mSoundPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(audioAttributes).build();
        // Called once for each finished load together with its status. isZb becomes true after the
        // first sample completes, whatever the status.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                isZb = true;

            }//该方法在load()方法加载音频之后执行
        });

        //加载声音文件,并记录每个声音的音频ID
        guitar_e2 = mSoundPool.load(getActivity(), R.raw.e2, 1);
        // Each load returns an ID at once while decoding continues in the background. The pool
        // receives fourteen samples: six guitar, four ykll and four bass.
        guitar_a2 = mSoundPool.load(getActivity(), R.raw.a2, 1);
        guitar_d3 = mSoundPool.load(getActivity(), R.raw.d3, 1);
        guitar_g3 = mSoundPool.load(getActivity(), R.raw.g3, 1);
        guitar_b3 = mSoundPool.load(getActivity(), R.raw.b3, 1);
        guitar_e4 = mSoundPool.load(getActivity(), R.raw.e4, 1);

        ykll_a = mSoundPool.load(getActivity(), R.raw.ua5, 1);
        ykll_c = mSoundPool.load(getActivity(), R.raw.uc5, 1);
        ykll_g = mSoundPool.load(getActivity(), R.raw.ug5, 1);
        ykll_e = mSoundPool.load(getActivity(), R.raw.ue5, 1);

        bassg = mSoundPool.load(getActivity(), R.raw.bass_g, 1);
        bassd = mSoundPool.load(getActivity(), R.raw.bass_d, 1);
        bassa = mSoundPool.load(getActivity(), R.raw.bass_a, 1);
        basse = mSoundPool.load(getActivity(), R.raw.bass_e, 1);
    }

    private void setReferencePitch() {
        // Reads through getActivity(), so the fragment must be attached, as it is during
        // onCreateView.
        SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // 440 is used when no reference pitch has been saved.
        referencePitch = prefs.getInt(REFERENCE_PITCH, 440);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // A second cancel after onPause has no further effect. AsyncTask.cancel returns false on a
        // task that is already cancelled.
        pitchListener.cancel(true);
    }


    private void initView() {
        // Requests transient audio focus so other players pause while the tuner is open, until
        // onDestroyView abandons it. The null listener means focus changes are not reported back.
        stopOther();
        // Starts in the member layout, with display and autoFrame visible and the overlay hidden.
        setMemeber(true);
        // The height set here is replaced a few steps later by the zz_green bitmap height plus 5.
        setTunerParams(display);
        zheZhao.setVisibility(View.INVISIBLE);
        // The zz bitmap is decoded only to size the overlay to its height.
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.zz, null);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) zheZhao.getLayoutParams();
        lp1.height = bitmap.getHeight();
        zheZhao.setLayoutParams(lp1);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.zz_green, null);
        FrameLayout.LayoutParams lp22 = (FrameLayout.LayoutParams) display.getLayoutParams();
        // Half the screen wide with a quarter-width left margin, which centers the display
        // horizontally. On a 1080 px screen that is 540 px wide at a 270 px margin.
        lp22.width = ScreenSizeUtils.getScreenSize()[0] / 2;
        lp22.leftMargin = ScreenSizeUtils.getScreenSize()[0] / 4;
        lp22.height = bitmap1.getHeight() + 5;
        display.setLayoutParams(lp22);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) autoFrame.getLayoutParams();
        // The auto frame is one seventh of the screen height, and its per-item height is one
        // tenth.
        lp2.height = ScreenSizeUtils.getScreenSize()[1] / 7;
        lp2.width = ScreenSizeUtils.getScreenSize()[0] / 2;
        lp2.leftMargin = ScreenSizeUtils.getScreenSize()[0] / 4;
        autoFrame.setLayoutParams(lp2);
        autoFrame.setAvgHeight(ScreenSizeUtils.getScreenSize()[1] / 10, ScreenSizeUtils.getScreenSize()[1] / 10);
        // True is stored before it is read, so the read returns true and the screen opens in auto
        // mode.
        SharedPreferencesUtils.saveBooleanData(getActivity(), Constant.AUTO, true);
        boolean autoChecked = SharedPreferencesUtils.getBooleanData(getActivity(), Constant.AUTO, true);
        auto.setChecked(autoChecked);
        isAuto = autoChecked;
        if (autoChecked) {
            autoTxt.setText("自动");
        } else {
            autoTxt.setText("手动");
        }
        // Every string button shares onClick, which dispatches on the view ID.
        leftd.setOnClickListener(this);
        lefta.setOnClickListener(this);
        lefte.setOnClickListener(this);
        rightg.setOnClickListener(this);
        rightb.setOnClickListener(this);
        righte.setOnClickListener(this);
        ykll_leftc.setOnClickListener(this);
        ykll_leftg.setOnClickListener(this);
        ykll_righte.setOnClickListener(this);
        ykll_righta.setOnClickListener(this);
        bass_leftg.setOnClickListener(this);
        bass_leftd.setOnClickListener(this);
        bass_lefta.setOnClickListener(this);
        bass_lefte.setOnClickListener(this);
        // Attached after setChecked, so the initial check does not trigger onCheckedChanged.
        auto.setOnCheckedChangeListener(this);
        // The permission button forwards to callBack, which setCallBack must have set before it is
        // tapped.
        start.setOnClickListener(this);


    }

    private void stopOther() {
        AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (null != mAudioManager) {
            // If the focus request fails, the error is printed and the tuner continues without
            // focus.
            try {
                mAudioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Without recording permission, any task is cancelled. With permission, a new task starts
        // only when the current one is cancelled, so a resume while one is running does not open a
        // second dispatcher.
        if (!CheckAudioPermission.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            pitchListener.cancel(true);
        } else {
            if (pitchListener.isCancelled()) {
                pitchListener = new PitchListener();
                pitchListener.execute();
            }
        }
        // Layout and instrument group are refreshed on every resume, so a permission grant or a
        // changed instrument type shows when the user returns.
        initTop();
        initYq();


    }

    public void initTop() {
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) auto_all.getLayoutParams();
        // The auto bar sits 30 dp lower when the permission prompt is visible: -60 dp instead of
        // -90 dp.
        if (getRecord()) {

            lp1.topMargin = ScreenSizeUtils.dip2px(getActivity(), -90);
            permission_all.setVisibility(View.GONE);

        } else {
            lp1.topMargin = ScreenSizeUtils.dip2px(getActivity(), -60);
            permission_all.setVisibility(View.VISIBLE);

        }
        auto_all.setLayoutParams(lp1);
    }

    public boolean getRecord() {
        return CheckAudioPermission.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
    }

    private void initYq() {
        // A value that matches no branch leaves every group hidden and bottom as it was.
        String yq_type = SharedPreferencesUtils.getStringData(getActivity(), Constant.yq_type, "通用乐器");
        // All groups are hidden first, so only the matched type's group ends up visible.
        left_all.setVisibility(View.GONE);
        right_all.setVisibility(View.GONE);
        ykll_left_all.setVisibility(View.GONE);
        ykll_right_all.setVisibility(View.GONE);
        bass_left_all.setVisibility(View.GONE);

        if (yq_type.equalsIgnoreCase("默认"))
            bottom.setVisibility(View.INVISIBLE);
        else if (yq_type.equalsIgnoreCase("特殊调弦")) {
            bottom.setVisibility(View.VISIBLE);
            bottom.setImageResource(R.mipmap.tstx);

        } else if (yq_type.equalsIgnoreCase("吉他")) {
            bottom.setVisibility(View.VISIBLE);
            bottom.setImageResource(R.mipmap.liuxuan2);
            // The guitar branch also resets the shared auto state through updateState(0).
            updateState(0);
            left_all.setVisibility(View.VISIBLE);
            right_all.setVisibility(View.VISIBLE);
        } else if (yq_type.equalsIgnoreCase("尤克里里")) {
            bottom.setVisibility(View.VISIBLE);
            bottom.setImageResource(R.mipmap.ykll);
            ykll_left_all.setVisibility(View.VISIBLE);
            ykll_right_all.setVisibility(View.VISIBLE);
        } else if (yq_type.equalsIgnoreCase("贝斯")) {
            bottom.setVisibility(View.VISIBLE);
            bass_left_all.setVisibility(View.VISIBLE);
            bottom.setImageResource(R.mipmap.bs);

        } else if (yq_type.equalsIgnoreCase("通用乐器")) {
            bottom.setVisibility(View.VISIBLE);
            bottom.setImageResource(R.mipmap.qtyq);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView has bound the views, while the fields are still null.
        // The catch then prints the error, and onResume calls initYq again later.
        if (isVisibleToUser) {
            try {
                initYq();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Switches between two visible sets. True shows zzUp, display and autoFrame; false shows
     * zzDown and the zheZhao overlay. The stored flag also gates the mHandler repeat.
     */
    public void setMemeber(boolean isMember) {
        this.isMember = isMember;
        if (isMember) {
            zzUp.setVisibility(View.VISIBLE);
            zzDown.setVisibility(View.INVISIBLE);
            zheZhao.setVisibility(View.INVISIBLE);
            display.setVisibility(View.VISIBLE);
            autoFrame.setVisibility(View.VISIBLE);
        } else {
            zzUp.setVisibility(View.INVISIBLE);
            zzDown.setVisibility(View.VISIBLE);
            zheZhao.setVisibility(View.VISIBLE);
            display.setVisibility(View.INVISIBLE);
            autoFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause ends the task. Because it cannot be restarted, onResume builds a new one.
        pitchListener.cancel(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The needle repeat would otherwise run on the unbound views.
        mHandler.removeMessages(0);
        ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        unbinder.unbind();
        // Release frees every loaded sample, so the stored IDs are meaningless afterwards. The
        // next onCreateView loads them again into a new pool.
        if (null != mSoundPool)
            mSoundPool.release();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_main_left_a:
                // autoPause halts any tone still playing so taps do not stack. play uses full
                // volume on both channels, priority 0, no loop (0) and normal rate (1). The other
                // string cases repeat this with their own sample.
                mSoundPool.autoPause();
                mSoundPool.play(guitar_a2, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_left_d:
                mSoundPool.autoPause();
                mSoundPool.play(guitar_d3, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_left_e:
                mSoundPool.autoPause();
                mSoundPool.play(guitar_e2, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_right_g:
                mSoundPool.autoPause();
                mSoundPool.play(guitar_g3, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_right_e:
                mSoundPool.autoPause();
                mSoundPool.play(guitar_e4, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_right_b:
                mSoundPool.autoPause();
                mSoundPool.play(guitar_b3, 1, 1, 0, 0, 1);
                break;
            case R.id.fragment_tuner_permission_start:
                callBack.initPermission();
                break;
            case R.id.activity_main_ykll_left_c:
                mSoundPool.autoPause();
                mSoundPool.play(ykll_c, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_ykll_left_g:
                mSoundPool.autoPause();
                mSoundPool.play(ykll_g, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_ykll_right_e:
                mSoundPool.autoPause();
                mSoundPool.play(ykll_e, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_ykll_right_a:
                mSoundPool.autoPause();
                mSoundPool.play(ykll_a, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_bass_left_a:
                mSoundPool.autoPause();
                mSoundPool.play(bassa, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_bass_left_d:
                mSoundPool.autoPause();
                mSoundPool.play(bassd, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_bass_left_g:
                mSoundPool.autoPause();
                mSoundPool.play(bassg, 1, 1, 0, 0, 1);
                break;
            case R.id.activity_main_bass_left_e:
                mSoundPool.autoPause();
                mSoundPool.play(basse, 1, 1, 0, 0, 1);
                break;
            default:
                break;
        }

    }


    /**
     * Type 0 resets shared state in Constant, setting jtType to -1 and AUTOTXT to empty. Any other
     * value returns without a change.
     */
    public void updateState(int type) {
        if (type == 0) {


            Constant.jtType = -1;
            Constant.AUTOTXT = "";


        }


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the choice under Constant.AUTO and mirrors it in isAuto. Switching to auto also
        // resets state through updateState(0).
        SharedPreferencesUtils.saveBooleanData(getActivity(), Constant.AUTO, isChecked);
        isAuto = isChecked;
        if (isChecked) {
            autoTxt.setText("自动");
            updateState(0);

        } else {
            autoTxt.setText("手动");

        }

    }

    @Override
    public void updatePosition(int p, int y, int type, String name, PitchDifference ch) {
        // Any pending repeat is dropped first, so only the newest position is redrawn. Type 2
        // stops the repeat without drawing. For example, p = 300 with a count_text_offset of 40 px
        // gives xPos = 300 - 20 = 280.
        mHandler.removeMessages(0);
        if (type != 2) {
            yPos = y;
            xPos = (int) (p - getResources().getDimension(R.dimen.count_text_offset) / 2);
            this.type = type;
            autoFrame.addImageView(xPos, yPos, type);
            mHandler.sendEmptyMessageDelayed(0, 10);
        }

    }

    /**
     * Bound to the Looper of the thread that constructs the fragment. Message 0 redraws the last
     * stored position.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Returning without reposting ends the repeat loop while the member layout is
                    // off.
                    if (!isMember) return;
                    autoFrame.addImageView(xPos, yPos, type);
                    // Reposts itself every 10 ms until updatePosition or onDestroyView removes it,
                    // or isMember is false.
                    mHandler.sendEmptyMessageDelayed(0, 10);
                    break;

            }
        }
    };

    /**
     * Height is one sixth of the screen height, for example 320 px on a 1920 px tall screen.
     */
    public void setTunerParams(View view) {
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp2.height = ScreenSizeUtils.getScreenSize()[1] / 6;
        view.setLayoutParams(lp2);
    }

    @Override
    public void updateMap(HashMap<Float, String> map) {

    }

    /**
     * Runs the blocking dispatcher loop in doInBackground. Readings reach the UI thread through
     * publishProgress and onProgressUpdate.
     */
    private class PitchListener extends AsyncTask<Void, PitchDifference, Void> {
        private AudioDispatcher audioDispatcher;

        @Override
        protected Void doInBackground(Void... parms) {
            // The PitchProcessor calls this for each analysed frame on the dispatcher's thread,
            // which is the task's background thread because run() is called directly.
            PitchDetectionHandler pdh = (res, e) -> {
                // Checking here lets the first frame after cancellation stop the dispatcher from
                // inside its own loop.
                if (isCancelled()) {
                    stopAudioDispatcher();
                    return;
                }

                if (!IS_RECORDING) {
                    IS_RECORDING = true;
                    // Publishes with no value. onProgressUpdate turns the empty array into null,
                    // and showPitchDifference ignores null, so this marks the start without updating
                    // the display.
                    publishProgress();
                }

                float pitchInHz = res.getPitch();
                // A result of -1 means no pitch was found in the frame, and such frames are not
                // counted toward the batch.
                if (pitchInHz != -1) {
                    PitchDifference pitchDifference = PitchComparator.retrieveNote(pitchInHz);
                    pitchDifferences.add(pitchDifference);
                    // After 15 counted readings, their average is published and the list is
                    // emptied, so each published value covers a fresh batch.
                    if (pitchDifferences.size() >= MIN_ITEMS_COUNT) {
                        publishProgress(Sampler.calculateAverageDifference(pitchDifferences));
                        pitchDifferences.clear();
                        return;
                    }
                }

            };

            // Without permission, the task returns null at once and publishes nothing. With
            // permission, run() blocks this background thread until stop() is called.
            if (CheckAudioPermission.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                PitchProcessor pitchProcessor =
                        new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, SAMPLE_RATE,
                                BUFFER_SIZE, pdh);
                // Reads at 44100 Hz in 4096-sample buffers that overlap by 3072 samples.
                audioDispatcher = AudioDispatcherFactory.fromDefaultMicrophone(SAMPLE_RATE, BUFFER_SIZE, OVERLAP);
                audioDispatcher.addAudioProcessor(pitchProcessor);
                audioDispatcher.run();
            }

            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            stopAudioDispatcher();
        }

        @Override
        protected void onProgressUpdate(PitchDifference... values) {
            if (values != null) {
                if (values.length > 0)
                    showPitchDifference(values[0]);
                else showPitchDifference(null);

            }
        }

        private void stopAudioDispatcher() {
            // IS_RECORDING is cleared only when this call actually stops a running dispatcher.
            if (audioDispatcher != null && !audioDispatcher.isStopped()) {
                audioDispatcher.stop();
                IS_RECORDING = false;
            }
        }
    }


    /**
     * Runs on the UI thread, called from onProgressUpdate with each averaged reading.
     */
    public void showPitchDifference(PitchDifference pd) {
        if (pd == null) return;
        // initAuto runs before the display update, even when isMember is false.
        initAuto(pd);
        if (isMember) {
            // Hands this fragment to TunerView as its TunerLisenter along with the reading.
            display.setPitchDifference(pd, this);
            display.invalidate();
        }
        try {
            String scientificNote = pd.closest.getName().getScientific();
            String scientificSign = pd.closest.getSign();
            float deviation = (float) pd.deviation;
            SystemUtil.print("################deviation:" + deviation);

            // Twelve note-and-sign pairs are matched. Each one rebuilds the dial at 180 plus
            // getAngle(deviation) and shows that note. A pair not listed leaves the dial and the
            // note strip as they were.
            if (scientificNote.equalsIgnoreCase("B") && !scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("B"));
                dashboardView.setSelectValue("B");
            } else if (scientificNote.equalsIgnoreCase("C") && !scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("C"));
                dashboardView.setSelectValue("C");

            } else if (scientificNote.equalsIgnoreCase("C") && scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("C#"));
                dashboardView.setSelectValue("C#");

            } else if (scientificNote.equalsIgnoreCase("D") && !scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("D"));
                dashboardView.setSelectValue("D");

            } else if (scientificNote.equalsIgnoreCase("D") && scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("D#"));
                dashboardView.setSelectValue("D#");

            } else if (scientificNote.equalsIgnoreCase("E") && !scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("E"));
                dashboardView.setSelectValue("E");

            } else if (scientificNote.equalsIgnoreCase("F") && !scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("F"));
                dashboardView.setSelectValue("F");

            } else if (scientificNote.equalsIgnoreCase("F") && scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("F#"));
                dashboardView.setSelectValue("F#");

            } else if (scientificNote.equalsIgnoreCase("G") && !scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("G"));
                dashboardView.setSelectValue("G");

            } else if (scientificNote.equalsIgnoreCase("G") && scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("G#"));
                dashboardView.setSelectValue("G#");

            } else if (scientificNote.equalsIgnoreCase("A") && !scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("A"));
                dashboardView.setSelectValue("A");

            } else if (scientificNote.equalsIgnoreCase("A") && scientificSign.equalsIgnoreCase("#")) {
                initDashBoard(180 + getAngle(deviation));
                displayTxt.setNotes(TuneYinUtils.getYin("A#"));
                dashboardView.setSelectValue("A#");

            }

            // postInvalidate queues a redraw of the note strip for the next frame.
            displayTxt.postInvalidate();
        } catch (Exception e) {
            // Any failure in the block, such as a null closest note, is printed and that reading
            // is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Each whole step of 10 deviation units turns the dial 3 degrees the opposite way. The cast
     * truncates and the division rounds toward zero: 25.7 → 25 → 2 → -6, giving start angle 174;
     * -37 → -3 → +9, giving 189; anything from -9.99 to 9.99 gives 0.
     */
    public int getAngle(float deviation) {

        return 0 - (int) deviation / 10 * 3;
    }

    /**
     * Maps the closest note to a state: natural D3, A2, E2, G3, B3 and E4 give states 1 to 6, and
     * anything else gives 0. Exceptions, such as a null closest note, are printed and ignored.
     */
    public void initAuto(PitchDifference pd) {
        try {
            // This brace-less if governs the whole else-if chain, so nothing is called while
            // isAuto is false.
            if (isAuto)
                if (pd.closest.getName().getScientific().equalsIgnoreCase("D") && pd.closest.getOctave() == 3 && !pd.closest.getSign().equalsIgnoreCase("#")) {
                    updateState(1);
                } else if (pd.closest.getName().getScientific().equalsIgnoreCase("A") && pd.closest.getOctave() == 2 && !pd.closest.getSign().equalsIgnoreCase("#")) {
                    updateState(2);
                } else if (pd.closest.getName().getScientific().equalsIgnoreCase("E") && pd.closest.getOctave() == 2 && !pd.closest.getSign().equalsIgnoreCase("#")) {
                    updateState(3);
                } else if (pd.closest.getName().getScientific().equalsIgnoreCase("G") && pd.closest.getOctave() == 3 && !pd.closest.getSign().equalsIgnoreCase("#")) {
                    updateState(4);
                } else if (pd.closest.getName().getScientific().equalsIgnoreCase("B") && pd.closest.getOctave() == 3 && !pd.closest.getSign().equalsIgnoreCase("#")) {
                    updateState(5);
                } else if (pd.closest.getName().getScientific().equalsIgnoreCase("E") && pd.closest.getOctave() == 4 && !pd.closest.getSign().equalsIgnoreCase("#")) {
                    updateState(6);
                } else {
                    updateState(0);


                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
