/*
 * Holds the reply that says whether ads are on, with the flag kept as a string.
 */
package com.elnenix.nanjingaaa.bean;

public class ShowAdBean {

    private int code;
    // "1" 开启广告
    private String kaiqi;

    public int getCode() {
        return code;
    }

    public String getKaiqi() {
        return kaiqi;
    }
}
