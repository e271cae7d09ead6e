/*
 * Sets the media stream volume to 90% of its maximum through the system AudioManager, without
 * showing the volume panel.
 */
package com.elnenix.nanjingaaa.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioHelper {

    /**
     * 将媒体音量设置为最大音量的90%
     * */
    public static void setRingVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 目标音量占最大音量的比例
        float vol = 0.9f;

        // 计算目标音量
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The cast truncates, so a maximum of 15 gives 13.5 and then 13.
        int targetVolume = (int) (maxVolume * vol);

        // 设置媒体音量
        if (audioManager != null) {
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    targetVolume,
                    0 //0表示不显示音量调整UI
            );
        }
    }


}
