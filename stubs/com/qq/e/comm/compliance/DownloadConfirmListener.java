/*
 * Stand-in for the Tencent ad SDK (GDT, com.qq.e): never has an ad.
 * Asked before an ad's app download starts.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {

    void onDownloadConfirm(Activity context, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
