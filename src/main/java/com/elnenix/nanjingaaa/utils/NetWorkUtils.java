/*
 * Checks connectivity through the application context, so callers need no context of their own.
 */
package com.elnenix.nanjingaaa.utils;

import com.elnenix.nanjingaaa.manager.BaseApplication;

public class NetWorkUtils {

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnected() {
        return HttpUtils.isNetWorkConnected(BaseApplication.getContext());
    }
}
