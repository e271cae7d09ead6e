/*
 * Carries the outcome of a WeChat login or payment as three values fixed at construction, with no
 * setters.
 */
package com.elnenix.nanjingaaa.bean;

/**
 * 微信登录/支付结果事件 state: 0 成功 -2 取消; loginType: 2 登录 1 支付
 */
public class MessageEvent {

    /**
     * A string, so compare it with "0" or "-2" and not with an int.
     */
    private String state;
    private int loginType;
    private String code;

    public MessageEvent(String state, int loginType, String code) {
        this.state = state;
        this.loginType = loginType;
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getCode() {
        return code;
    }
}
