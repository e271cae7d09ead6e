/*
 * Holds a payment state reply: a code and a message, both strings.
 */
package com.elnenix.nanjingaaa.bean;

public class PayStateBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
