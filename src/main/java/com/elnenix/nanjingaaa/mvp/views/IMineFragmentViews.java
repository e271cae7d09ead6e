/*
 * Callback set for the profile screen, close to the main screen's set. The token arrives as a
 * token string with an integer member count, a time string and an integer id, and the price comes
 * with an interval time.
 */
package com.elnenix.nanjingaaa.mvp.views;

import android.graphics.Bitmap;

import com.elnenix.nanjingaaa.bean.PayBean;
import com.elnenix.nanjingaaa.bean.WXBean;

public interface IMineFragmentViews extends BaseView {
    void onLoadSuccess();

    void onLoadFailed();

    void updateHeaderImg(Bitmap headerImg);

    void updateWXName(String weixinName);

    void updateNetToken(String token, int members, String time, int id);

    void updatePay(PayBean.Data data);

    void updateUnion(String unionName);

    void updateWXLoginInfo(WXBean wxBean);

    void updatePayState(String state);

    void updatePrice(String price, String intervalTime);
}
