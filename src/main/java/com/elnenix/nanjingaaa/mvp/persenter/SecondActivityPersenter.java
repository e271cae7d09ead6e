/*
 * Requests the current price and whether ads are switched on, and passes both results to the view
 * interface. Each request is built by NetWorks with a subscriber and registered through
 * addSubscribe. A price failure calls onLoadFailed, while every ad outcome, errors included, ends
 * in a single showAd call with true or false.
 */
package com.elnenix.nanjingaaa.mvp.persenter;

import android.content.Context;

import com.elnenix.nanjingaaa.bean.PriceBean;
import com.elnenix.nanjingaaa.bean.ShowAdBean;
import com.elnenix.nanjingaaa.mvp.model.SecondActivityModel;
import com.elnenix.nanjingaaa.mvp.views.ISecondActivityViews;
import com.elnenix.nanjingaaa.network.CommonSubscriber;
import com.elnenix.nanjingaaa.network.NetWorks;

/**
 * 网络请求相关代码存放
 * M-->model M相关请求参数，写在model类中。
 * V-->views   V相关逻辑和数据操作,写在view中。
 * P-->persenter     P连接M和V处理逻辑和数据，数据通过接口回调提供给V。
 */

public class SecondActivityPersenter extends BasePresenter<ISecondActivityViews> {

    private Context mContext;
    private ISecondActivityViews views;
    private SecondActivityModel model;

    public SecondActivityPersenter(Context mContext, ISecondActivityViews views) {
        this.mContext = mContext;
        this.views = views;
        model = new SecondActivityModel();
    }


    /**
     * 获取最新价格
     */
    public void getPrice() {
        // Same request and success rule as the price call of the mine screen: code 1 sends price3
        // and the time to the view.
        addSubscribe(NetWorks.getPrice(new CommonSubscriber<PriceBean>() {
            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }

            @Override
            public void onNext(PriceBean priceBean) {
                if (priceBean != null && priceBean.getCode() == 1) {
                    views.updatePrice(priceBean.getPrice3(), priceBean.getTime());
                } else {
                    views.onLoadFailed();
                }
            }
        }));
    }

    /**
     * 获取广告状态
     */
    public void getShowAd() {
        addSubscribe(NetWorks.getShowAd(new CommonSubscriber<ShowAdBean>() {
            @Override
            public void onError(Throwable t) {
                // An error counts as ads off, and onLoadFailed is not called.
                views.showAd(false);
            }

            // Nothing to do on completion; the ad decision was already delivered in onNext or
            // onError.
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ShowAdBean showAdBean) {
                if (showAdBean != null && showAdBean.getCode() == 1) {
                    // Ads show only when kaiqi is exactly the string "1"; a null or any other
                    // value hides them, and the null check keeps equals from being called on null.
                    if (showAdBean.getKaiqi() != null && showAdBean.getKaiqi().equals("1")) {
                        views.showAd(true);
                    } else {
                        views.showAd(false);
                    }
                } else {
                    views.showAd(false);
                }
            }

        }));


    }


}
