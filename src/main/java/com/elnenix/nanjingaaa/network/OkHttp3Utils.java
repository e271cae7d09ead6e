/*
 * Builds one process-wide OkHttpClient on first use, with a 10 MB disk cache in the app cache
 * directory, timeouts taken from Constant, and connection retry enabled. Application interceptors
 * run in the order added: logging, offline cache, token, then domain switch. NetInterceptor runs
 * only for calls that actually reach the network. cancleRequest cancels every queued and running
 * call on the shared client.
 */
package com.elnenix.nanjingaaa.network;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.manager.BaseApplication;
import com.elnenix.nanjingaaa.utils.SystemUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttp3Utils {

    private static OkHttpClient mOkHttpClient;

    /**
     * Resolved during class initialisation, so BaseApplication's context must already be set the
     * first time this class is touched.
     */
    private static File cacheDirectory = new File(BaseApplication.getContext().getCacheDir().getAbsolutePath(), "MyCache");
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of cache.
     */
    private static Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);

    /**
     * Each message is written twice: once to logcat under the RetrofitLog tag and once through
     * SystemUtil.print.
     */
    static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.i("RetrofitLog", "retrofitBack ================================= " + message);
            SystemUtil.print("#################message:"+message);
        }
    });

    public static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            // Bodies carry tokens and payment data: only a debuggable build logs them.
            boolean debuggable = (BaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // For example, a release build has FLAG_DEBUGGABLE cleared, so the flag test gives
            // false and the level is NONE.
            loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);//这里记得把body添加进去，不然得不到json字符串
            // Logging sits first and sees the request before DomainSwitchInterceptor rewrites its
            // host. The cache set here is the one that NoNetInterceptor and NetInterceptor's
            // headers act on.
            mOkHttpClient = new OkHttpClient
                    .Builder()
                    .connectTimeout(Constant.CONNECT_TIME, TimeUnit.SECONDS)
                    .writeTimeout(Constant.WRITE_TIME, TimeUnit.SECONDS)
                    .readTimeout(Constant.READ_TIME, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .cache(cache)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new NoNetInterceptor())
                    .addInterceptor(new TokenInterceptor())
                    .addInterceptor(new DomainSwitchInterceptor())
                    .addNetworkInterceptor(new NetInterceptor())
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * Does nothing until getOkHttpClient has built the client.
     */
    public static void cancleRequest() {
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }
}
