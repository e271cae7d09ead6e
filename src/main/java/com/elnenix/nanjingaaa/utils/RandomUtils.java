/*
 * Builds 8-character strings from lowercase letters and digits, each character drawn from one
 * shared Random, giving 36^8 possible strings.
 */
package com.elnenix.nanjingaaa.utils;

import java.util.Random;

public class RandomUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    /**
     * 8 位随机字母数字
     */
    public static String getRundom() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // nextInt(36) yields 0 to 35, which covers every index of CHARS.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
