/*
 * Stand-in for the Tencent ad SDK (GDT, com.qq.e): never has an ad.
 * loadAD answers onNoAD on the main looper; show has nothing to show and answers the same way.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    /** The request was made but no ad is available. */
    private static final int NO_AD = 5004;
    /** show was called without a loaded ad. */
    private static final int NOT_LOADED = 4014;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private String posId;
    private UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private int minVideoDuration;
    private int maxVideoDuration;
    private ServerSideVerificationOptions verificationOptions;
    private LoadAdParams loadAdParams;
    private DownloadConfirmListener downloadConfirmListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void setLoadAdParams(LoadAdParams params) {
        loadAdParams = params;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void loadAD() {
        reportNoAD(NO_AD, "没有广告 (posId " + posId + ")");
    }

    public void show(Activity activity) {
        reportNoAD(NOT_LOADED, "广告未加载");
    }

    /**
     * Pending reports are dropped and no listener is called afterwards.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        activity = null;
    }

    private void reportNoAD(final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(code, msg));
                }
            }
        });
    }
}
