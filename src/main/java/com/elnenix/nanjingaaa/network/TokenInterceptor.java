/*
 * OkHttp interceptor that reads the saved NETTOKEN from shared preferences on every request and
 * sends it as the token header.
 */
package com.elnenix.nanjingaaa.network;

import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.manager.BaseApplication;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上登录后保存的 token
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is read fresh each time, so one saved after login applies to the next request;
        // with none saved, the header is sent empty.
        String token = SharedPreferencesUtils.getStringData(BaseApplication.getContext(), Constant.NETTOKEN, "");
        Request request = chain.request().newBuilder()
                .header("token", token)
                .build();
        return chain.proceed(request);
    }
}
