/*
 * Network-level interceptor. When the device is online, it sets each response's Cache-Control to
 * public with a max-age taken from the request's "cache" header, and it adds a "token" response
 * header from Constant.token. When offline, the call passes through untouched.
 */
package com.elnenix.nanjingaaa.network;

import android.util.Log;

import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.utils.NetWorkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.i("", "###########NetInterceptor");
        Request request = chain.request();
        if (NetWorkUtils.isConnected()) {
            String cacheHeader = request.header("cache");
            Log.i("", "#######cacheTime:"+cacheHeader);
            // A missing header counts as zero. A non-numeric value such as "5s" fails parsing and
            // leaves cacheTimeInt at 0, which produces max-age=0.
            cacheHeader = cacheHeader==null?"0":cacheHeader;
            int cacheTimeInt = 0;
            try {
                cacheTimeInt = Integer.parseInt(cacheHeader);
            }catch (Exception ex){
                Log.i("", "#######cacheTime 时间设置不对");
            }
            return chain.proceed(request)
                    .newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" +cacheTimeInt)
                    .header("token", Constant.token)
                    .build();
        } else {
            return chain.proceed(request);

        }
    }



}
