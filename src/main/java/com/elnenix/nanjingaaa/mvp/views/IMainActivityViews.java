/*
 * Callbacks a presenter uses to push results into the main screen: load outcome, price, avatar
 * bitmap, account name, login token fields, the payment order, union name, login info and payment
 * state. It also supplies the Context inherited from BaseView.
 */
package com.elnenix.nanjingaaa.mvp.views;

import android.graphics.Bitmap;

import com.elnenix.nanjingaaa.bean.PayBean;
import com.elnenix.nanjingaaa.bean.WXBean;

public interface IMainActivityViews extends BaseView {
    void onLoadSuccess();
    void onLoadFailed();
    void updatePrice(String price, String priceOriginal);
    void updateHeaderImg(Bitmap headerImg);
    void updateWXName(String weixinName);
    void updatePay(PayBean.Data data);
    void loginFailed();
    void updateNetToken(String bearer_token,String id,String nickname,String face_url,String avatar,String expire_time);
    void updateUnion(String unionName);
    void updateWXLoginInfo(WXBean wxBean);
    void updatePayState(String state);
}
