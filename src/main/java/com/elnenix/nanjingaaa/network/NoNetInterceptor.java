/*
 * Application interceptor that forces cache-only lookup when the device is offline and marks the
 * result as usable for up to an hour stale. When online, the request passes through unchanged.
 */
package com.elnenix.nanjingaaa.network;

import android.util.Log;

import com.elnenix.nanjingaaa.utils.NetWorkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NoNetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.i("", "###########NoNetInterceptor");
        Request request = chain.request();
        if (!NetWorkUtils.isConnected()) {
            // With FORCE_CACHE, OkHttp answers only from the disk cache. If nothing is cached, it
            // returns a 504 response instead of touching the network.
            Request forceCacheRequest = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            Log.i("", "###########无网络设置_common");
            Response forceCacheResponse = chain.proceed(forceCacheRequest);
            return forceCacheResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60)
                    .removeHeader("Pragma")
                    .build();
        } else {
            return chain.proceed(request);

        }
    }



}
