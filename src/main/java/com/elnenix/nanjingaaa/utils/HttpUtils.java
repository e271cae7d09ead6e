/*
 * Sends plain OkHttp requests on its own client with the Constant timeouts. It builds either a
 * query-string GET or a form POST from a parameter map, and returns the body or the failure on the
 * main thread through StringCallback. isNetWorkConnected is a separate check of the active
 * network.
 */
package com.elnenix.nanjingaaa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.elnenix.nanjingaaa.constant.Constant;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 普通 http 请求(微信接口等), 不经过 OkHttp3Utils 的拦截器; 结果在主线程回调
 */
public class HttpUtils {

    /**
     * One client shared by all requests, so its connection pool and threads are reused; the
     * timeouts are in seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(Constant.CONNECT_TIME, TimeUnit.SECONDS)
            .writeTimeout(Constant.WRITE_TIME, TimeUnit.SECONDS)
            .readTimeout(Constant.READ_TIME, TimeUnit.SECONDS)
            .build();

    public interface StringCallback {
        void onSuccess(String json);

        /**
         * code is the HTTP status, or -1 when no response arrived at all.
         */
        void onFaileure(int code, Exception e);
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @param method "GET" 参数拼到 url 上, "POST" 参数放到表单里
     */
    public static void doHttpReqeust(String method, String url, HashMap<String, String> params, final StringCallback callback) {
        Request request;
        // The method is compared ignoring case; any method other than POST builds a GET.
        if ("POST".equalsIgnoreCase(method)) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            request = new Request.Builder().url(url).post(body.build()).build();
        } else {
            // HttpUrl.get throws IllegalArgumentException for a malformed url; addQueryParameter
            // encodes each key and value.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = new Request.Builder().url(urlBuilder.build()).get().build();
        }
        SystemUtil.print("#############doHttpReqeust:" + method + " " + request.url());
        // OkHttp runs callbacks on its own threads, so every result is posted to the main looper
        // before it reaches the caller.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> callback.onFaileure(-1, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                try {
                    // A non-2xx status becomes an IOException, so it takes the same failure path
                    // while keeping the real status code.
                    if (!response.isSuccessful()) {
                        throw new IOException("http code " + code);
                    }
                    // The body is read on the worker thread because string() does I/O and can be
                    // read only once.
                    final String json = response.body().string();
                    mainHandler.post(() -> callback.onSuccess(json));
                } catch (final IOException e) {
                    mainHandler.post(() -> callback.onFaileure(code, e));
                } finally {
                    // Closing in finally releases the connection on every path, including
                    // failures.
                    response.close();
                }
            }
        });
    }
}
