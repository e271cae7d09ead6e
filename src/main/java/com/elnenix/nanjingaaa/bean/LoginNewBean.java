/*
 * Holds the login reply: a status code, a token and the member data. There are no setters; the
 * fields are filled from the parsed reply and only read through the getters.
 */
package com.elnenix.nanjingaaa.bean;

/**
 * 服务器登录返回
 */
public class LoginNewBean {

    private int code;
    private String token;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        // 会员级别 1:普通用户
        private int level;
        // 会员到期时间(秒)
        private String end_time;
        private int id;

        public int getLevel() {
            return level;
        }

        /**
         * Seconds kept as a string, so it must be parsed before any arithmetic.
         */
        public String getEnd_time() {
            return end_time;
        }

        public int getId() {
            return id;
        }
    }
}
