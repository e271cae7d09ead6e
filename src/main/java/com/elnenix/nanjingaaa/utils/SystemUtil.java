/*
 * Writes debug messages to standard output, which Android routes to logcat.
 */
package com.elnenix.nanjingaaa.utils;

public class SystemUtil {

    /**
     * 调试日志
     */
    public static void print(String msg) {
        System.out.println(msg);
    }
}
