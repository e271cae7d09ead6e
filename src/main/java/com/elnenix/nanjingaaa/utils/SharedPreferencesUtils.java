/*
 * Reads and writes string and boolean values in one private preferences file shared by all
 * callers, such as the token that TokenInterceptor reads.
 */
package com.elnenix.nanjingaaa.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "nanjingaaa_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // read right after sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The default comes back when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
