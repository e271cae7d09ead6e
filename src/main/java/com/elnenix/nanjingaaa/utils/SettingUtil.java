/*
 * Opens the system's app-details screen for the calling app, identified by a package URI built
 * from its package name.
 */
package com.elnenix.nanjingaaa.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到系统设置中本应用的详情页，用户可在那里手动开启权限
 */
public class SettingUtil {

    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
