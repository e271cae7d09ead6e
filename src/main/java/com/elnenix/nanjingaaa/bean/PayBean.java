/*
 * Holds the order reply: a status code and the WeChat payment parameters needed to start the
 * payment.
 */
package com.elnenix.nanjingaaa.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单返回的微信支付参数
 */
public class PayBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Every parameter, including timestamp, is kept as a string exactly as received.
     */
    public static class Data {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword, so Gson's annotation maps that JSON key onto packageValue
         * instead.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String out_trade_no;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
