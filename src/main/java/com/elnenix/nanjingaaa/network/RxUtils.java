/*
 * Supplies a reusable transformer that runs a Flowable's subscription work on the io scheduler and
 * delivers its emissions on the Android main thread.
 */
package com.elnenix.nanjingaaa.network;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxUtils {

    /**
     * 在 io 线程请求, 主线程回调
     */
    public static <T> FlowableTransformer<T, T> applyFSchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn sets where the upstream request runs, whatever its position in the
                // chain; observeOn moves only what follows it, so subscribers get results on the
                // main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
