package com.elnenix.nanjingaaa.utils;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告请求参数
 */
public class DemoUtil {

    /**
     * The value travels with the ad request as developer extra data, e.g. "interstitial" tells
     * which ad slot asked.
     */
    public static LoadAdParams getLoadAdParams(String value) {
        Map<String, String> info = new HashMap<>();
        info.put("custom_key", value);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(info);
        return params;
    }
}
