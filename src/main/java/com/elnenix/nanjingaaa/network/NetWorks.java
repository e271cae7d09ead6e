/*
 * Static entry points, one per service call, that subscribe the caller's CommonSubscriber to the
 * matching Flowable through setSubscribe. Each returns a Disposable that callers can dispose to
 * stop receiving the result. setSubscribe is the shared step: it applies RxUtils.applyFSchedulers
 * and then subscribes.
 */
package com.elnenix.nanjingaaa.network;

import com.elnenix.nanjingaaa.bean.LoginNewBean;
import com.elnenix.nanjingaaa.bean.PayBean;
import com.elnenix.nanjingaaa.bean.PayStateBean;
import com.elnenix.nanjingaaa.bean.PriceBean;
import com.elnenix.nanjingaaa.bean.ShowAdBean;
import com.elnenix.nanjingaaa.bean.UnionBean;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class NetWorks extends RetrofitUtils {

    /**
     * Built once when the class loads, so getRetrofit must already work at that point. Every call
     * shares this single service instance.
     */
    protected static final UrlManager.NetService service = getRetrofit().create(UrlManager.NetService.class);

    public static Disposable getToken(CommonSubscriber<UnionBean> subscriber,String token) {
        return setSubscribe(service.getToken(token),subscriber);
    }

    public static Disposable getLoginDetail(CommonSubscriber<LoginNewBean> subscriber,HashMap<String,String> params) {
        return setSubscribe(service.getLoginDetail(params),subscriber);
    }

    public static Disposable getPay(CommonSubscriber<PayBean> subscriber,HashMap<String,String> params) {
        return setSubscribe(service.getPay(params),subscriber);
    }

    public static Disposable getPayState(CommonSubscriber<PayStateBean> subscriber,String orderId) {
        return setSubscribe(service.getPayState(orderId),subscriber);
    }

    public static Disposable getPrice(CommonSubscriber<PriceBean> subscriber) {
        return setSubscribe(service.getPrice(),subscriber);
    }

    public static Disposable getShowAd(CommonSubscriber<ShowAdBean> subscriber) {
        return setSubscribe(service.getShowAd(),subscriber);
    }

    /**
     * The subscriber's type parameter must match the Flowable's element type. subscribeWith
     * returns the same subscriber it was given, and that subscriber is the Disposable handed back.
     */
    public static <T> Disposable setSubscribe(Flowable<T> flowable, CommonSubscriber<T> callBack){
        return flowable.compose(RxUtils.applyFSchedulers())
                .subscribeWith(callBack);
    }

}
