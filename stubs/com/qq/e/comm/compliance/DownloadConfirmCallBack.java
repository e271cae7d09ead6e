/*
 * Stand-in for the Tencent ad SDK (GDT, com.qq.e): never has an ad.
 * The answer to a download confirmation.
 */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {

    void onConfirm();

    void onCancel();
}
