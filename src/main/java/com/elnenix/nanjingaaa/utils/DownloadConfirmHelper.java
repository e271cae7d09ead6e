/*
 * Provides the listener the ad SDK calls before downloading an app from an ad. It shows a dialog
 * whose two buttons tell the SDK to go ahead or to stop.
 */
package com.elnenix.nanjingaaa.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 广告点击下载应用前的确认弹窗
 */
public class DownloadConfirmHelper {

    /**
     * true: the ad asks this app's dialog below before it downloads anything.
     */
    public static boolean USE_CUSTOM_DIALOG = true;

    /**
     * One shared, stateless instance; each call builds its own dialog on the activity the SDK
     * passes in.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity context, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            SystemUtil.print("################onDownloadConfirm:" + infoUrl);
            // Because the dialog is not cancellable, back presses and outside taps cannot close
            // it; it closes only through a button, which reports the choice to the SDK.
            new AlertDialog.Builder(context).setMessage("是否下载该应用？").setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.onConfirm();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.onCancel();
                }
            }).setCancelable(false).create().show();
        }
    };
}
