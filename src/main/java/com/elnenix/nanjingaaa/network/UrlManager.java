/*
 * Declares the Retrofit endpoints as paths relative to the Retrofit base URL. Their header
 * annotations steer the interceptors: "cache" sets the max-age that NetInterceptor writes, and
 * "domain:1" makes DomainSwitchInterceptor route the call to the first host.
 */
package com.elnenix.nanjingaaa.network;

import com.elnenix.nanjingaaa.bean.LoginNewBean;
import com.elnenix.nanjingaaa.bean.PayBean;
import com.elnenix.nanjingaaa.bean.PayStateBean;
import com.elnenix.nanjingaaa.bean.PriceBean;
import com.elnenix.nanjingaaa.bean.ShowAdBean;
import com.elnenix.nanjingaaa.bean.UnionBean;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class UrlManager {

    /**
     * Value in seconds. It is joined into an annotation string, so it must stay a compile-time
     * constant.
     */
    private static final int cacheTime = 5;

    public interface NetService {
        @GET("plugin.php?id=xinxiu_network:extend&action=send_url&url=http://www.alpha-host.example/")
        @Headers("cache:"+cacheTime)
        Flowable<UnionBean> getToken(@Query("token")String token);

        @GET("api/login/index")
        Flowable<LoginNewBean> getLoginDetail(@QueryMap HashMap<String, String> params);

        @POST("api/order/add")
        Flowable<PayBean> getPay(@QueryMap HashMap<String, String> params);

        @POST("plugin.php?id=jnpar_pay:query")
        Flowable<PayStateBean> getPayState(@Query("out_trade_no")String orderId);

        /**
         * getPrice and getShowAd hit the same path. Only getPrice carries "domain:1", so getShowAd
         * goes to the second host.
         */
        @GET("mp3/fengqian1.php")
        @Headers("domain:1")
        Flowable<PriceBean> getPrice();

        @GET("mp3/fengqian1.php")
        Flowable<ShowAdBean> getShowAd();
    }
}
