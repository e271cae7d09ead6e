/*
 * Builds the parameter maps for the WeChat login steps, the server login and the order request.
 * Each method returns a new HashMap that holds its arguments under fixed keys. Nothing is sent
 * from here; callers pass the maps to their HTTP helpers.
 */
package com.elnenix.nanjingaaa.mvp.model;

import java.util.HashMap;

/**
 * MineFragment 的请求参数
 */
public class MineFragmentModel {

    /**
     * Sent as appid and secret with each access_token request built by getWXLoginParam.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * 微信 access_token 参数
     */
    public HashMap<String, String> getWXLoginParam(String code) {
        // A fresh map on every call, so a caller can add to or change it without touching another
        // request.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", WX_APP_ID);
        params.put("secret", WX_APP_SECRET);
        params.put("code", code);
        // The grant type is fixed, so the code returned by the WeChat login is the only input that
        // changes between calls.
        params.put("grant_type", "authorization_code");
        return params;
    }

    /**
     * 微信用户信息参数
     */
    public HashMap<String, String> getWXUserParam(String access_token, String openid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("openid", openid);
        return params;
    }

    /**
     * union 参数
     */
    public HashMap<String, String> getUnionParam(String openId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("type", type);
        return params;
    }

    /**
     * 服务器登录参数
     */
    public HashMap<String, String> getLoginParam(String type, String action, String unionId, String time, String id, String md5) {
        // All six values go in as given, nulls included; md5 is whatever the caller computed,
        // since nothing is derived here.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("action", action);
        params.put("unionId", unionId);
        params.put("time", time);
        params.put("id", id);
        params.put("md5", md5);
        return params;
    }

    /**
     * 下单参数, id 为保存的 NETTOKEN
     */
    public HashMap<String, String> getPayParams(String id, String type, String userId, String memberType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        params.put("userId", userId);
        params.put("memberType", memberType);
        return params;
    }
}
