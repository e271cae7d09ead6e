/*
 * Formats a timestamp in seconds as a date in the device's default time zone.
 */
package com.elnenix.nanjingaaa.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 秒级时间戳 -> yyyy/MM/dd
     */
    public static String timeslashData(String seconds) {
        // Surrounding spaces are trimmed; a non-numeric string throws NumberFormatException.
        long millis = Long.parseLong(seconds.trim()) * 1000L;
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(millis));
    }
}
