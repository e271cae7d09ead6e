/*
 * Holds the openid read from the union reply.
 */
package com.elnenix.nanjingaaa.bean;

public class UnionBean {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
