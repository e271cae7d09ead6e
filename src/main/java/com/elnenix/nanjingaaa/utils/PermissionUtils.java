/*
 * Wraps one activity and asks Android for the record-audio permission on it; the request code
 * returns with the result, so the activity can tell requests apart.
 */
package com.elnenix.nanjingaaa.utils;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 申请录音权限，结果回到 activity 的 onRequestPermissionsResult
 */
public class PermissionUtils {

    private Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void needPermission(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }
}
