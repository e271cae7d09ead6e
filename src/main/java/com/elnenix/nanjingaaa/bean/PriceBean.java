/*
 * Holds the price reply: a status code, the membership price and the popup interval, the last two
 * as strings.
 */
package com.elnenix.nanjingaaa.bean;

public class PriceBean {

    private int code;
    // 会员价格
    private String price3;
    // 弹窗间隔(秒)
    private String time;

    public int getCode() {
        return code;
    }

    public String getPrice3() {
        return price3;
    }

    public String getTime() {
        return time;
    }
}
