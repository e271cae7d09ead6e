/*
 * Holds the WeChat user profile reply: nickname, openid and the avatar image address, all
 * read-only.
 */
package com.elnenix.nanjingaaa.bean;

/**
 * 微信用户信息接口返回
 */
public class WXUserBean {

    private String nickname;
    private String openid;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
