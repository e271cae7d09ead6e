/*
 * Builds a Retrofit instance that sends through OkHttp3Utils' client, parses bodies with Gson and
 * returns RxJava 2 types.
 */
package com.elnenix.nanjingaaa.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    // 真正的 host 由 DomainSwitchInterceptor 决定
    private static final String BASE_URL = "http://beta-host.example/";

    /**
     * Each call builds a new instance; relative endpoint paths resolve against the base URL, which
     * must end in a slash.
     */
    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(OkHttp3Utils.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
