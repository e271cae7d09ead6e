package com.elnenix.nanjingaaa.network;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 请求回调, 调用方实现 onNext / onError / onComplete
 */
public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
}
