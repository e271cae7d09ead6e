/*
 * Chooses audio segment sizes from the device checks and the minimum recording buffer for 44.1 kHz
 * mono 16-bit input. Each method returns a two-element int array, and getBuffer's second value is
 * three quarters of its first.
 */
package com.elnenix.nanjingaaa.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class BufferUtils {

    public static int[] getBuffer(){
        // 检测是否为红米系列机型
        boolean isRedmi = DimensityDeviceUtils.isRedmiDevice();
        SystemUtil.print("#############isRedmi:"+isRedmi);

        // 检测是否为天玑系列芯片
        boolean isDimensity = DimensityDeviceUtils.isDimensityDevice();
        SystemUtil.print("#############是否天玑系统:"+isDimensity);

        // Default pair for devices that match neither check.
        int dtln_segment=4096;
        int dtln_segment_half=3072;
        if (isDimensity||isRedmi){
            dtln_segment = 2048;
            dtln_segment_half=1536;
            // The minimum buffer is in bytes, and dividing by 2 turns it into 16-bit samples.
            int recordSize = AudioRecord.getMinBufferSize(
                    44100, // 采样率
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
            ) / 2;
            // Example: a minimum buffer of 8000 bytes gives 4000 samples, so 2048 and then 3072
            // are too small, and the pair ends as 4096 and 3072.
            if (dtln_segment < recordSize) {
                dtln_segment = 3072;
                dtln_segment_half=(dtln_segment*3)/4;
                if(dtln_segment < recordSize){
                    dtln_segment = (dtln_segment * 4) / 3;
                    dtln_segment_half=(dtln_segment * 3) / 4;
                }
            }
        }

        return new int[]{dtln_segment,dtln_segment_half};
    }

    public static int[] getMaxBuffer(){
        int minBufferSize = AudioRecord.getMinBufferSize(
                44100, // 采样率
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // Rounds the byte count up to whole 1024-byte blocks and takes 768 per block, so 3600
        // bytes gives 4 blocks and 3072.
        int dtln_segment = minBufferSize / 1024;
        if (minBufferSize % 1024 > 0) {
            dtln_segment++;
        }
        dtln_segment *= 768;

        // The first element is the raw byte count, not a sample count.
        return new int[]{minBufferSize,dtln_segment};
    }

}
