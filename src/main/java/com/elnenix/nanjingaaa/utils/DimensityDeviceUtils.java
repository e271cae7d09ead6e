/*
 * Checks whether the device uses a "dimensity" chip by looking at a system property,
 * Build.HARDWARE and /proc/cpuinfo, pulls the model number from the same text, and identifies
 * xiaomi and redmi devices from Build fields. isDimensityDevice tries the property read by
 * reflection, then the hardware name, then cpuinfo, and stops at the first match.
 * getDimensityModel follows the same property-then-cpuinfo order through a shared regex. The
 * reading helpers log failures and return null instead of throwing, so each caller falls through
 * to its next source.
 */
package com.elnenix.nanjingaaa.utils;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 天玑芯片工具类，用于检测当前设备是否为天玑系列芯片
 */
public class DimensityDeviceUtils {
    private static final String TAG = "DimensityDeviceUtils";
    
    /**
     * Group 2 holds the digits after "dimensity", with optional whitespace, in any case, so
     * "Dimensity 1200" and "dimensity1200" both give 1200.
     */
    private static final Pattern DIMENSITY_PATTERN =
            Pattern.compile("dimensity(\\s+)?(\\d+)", Pattern.CASE_INSENSITIVE);

    
    // 天玑芯片在硬件信息中的特征字符串
    private static final String MTK_KEYWORD = "mt";
    
    /**
     * 检测当前设备是否为天玑芯片
     * @return boolean true表示天玑芯片设备，false表示非天玑芯片设备
     */
    public static boolean isDimensityDevice() {
        // 方法1: 通过系统属性检测
        String hardware = getSystemProperty("ro.mediachip.platform");
        // Lower-casing with Locale.US keeps the match independent of the device's default locale.
        if (hardware != null && hardware.toLowerCase(Locale.US).contains("dimensity")) {
            return true;
        }
        
        // 方法2: 通过 Build.HARDWARE 检测
        hardware = Build.HARDWARE.toLowerCase(Locale.US);
        // The "mt" test is a plain substring check on the hardware name.
        if (hardware.contains(MTK_KEYWORD) || hardware.contains("dimensity")) {
            return true;
        }
        
        // 方法3: 通过 /proc/cpuinfo 检测（需要文件读取权限）
        return isDimensityFromCpuInfo();
    }
    
    /**
     * 获取天玑芯片型号
     * @return 天玑型号，如 "1000", "800", "920" 等，如果不是天玑芯片则返回null
     */
    public static String getDimensityModel() {
        // 尝试获取详细型号信息
        String hardware = getSystemProperty("ro.mediachip.platform");
        if (hardware != null) {
            // If the property is set but holds no "dimensity" number, the method falls through to
            // cpuinfo instead of returning null.
            String model = extractDimensityModel(hardware);
            if (model != null) {
                return model;
            }
        }
        
        String cpuInfo = readCpuInfo();
        if (cpuInfo != null) {
            // Returns null when cpuinfo has no match.
            return extractDimensityModel(cpuInfo);
        }
        
        return null;
    }
    
    /**
     * 从字符串中提取的天玑型号
     */
    private static String extractDimensityModel(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }

        Matcher matcher = DIMENSITY_PATTERN.matcher(text);
        // find() searches anywhere in the text, and the first occurrence wins.
        if (matcher.find()) {
            String number = matcher.group(2);
            return number != null ? number.trim() : null;
        }

        return null;
    }

    
    /**
     * 获取系统属性值
     * @param propertyName 属性名称
     * @return 属性值，失败返回null
     */
    private static String getSystemProperty(String propertyName) {
        try {
            // The properties class is reached by reflection, and its get method is static, so
            // invoke receives null as its target.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            return (String) getMethod.invoke(null, propertyName);
        } catch (Exception e) {
            // Any reflection failure ends here with null, which the callers treat as "not found".
            Log.w(TAG, "读取系统属性失败：" + propertyName, e);
            return null;
        }
    }
    
    /**
     * 通过读取 /proc/cpuinfo 文件检测天玑芯片
     * @return boolean true表示天玑芯片设备
     */
    private static boolean isDimensityFromCpuInfo() {
        String cpuInfo = readCpuInfo();
        SystemUtil.print("#################cpuInfo:"+cpuInfo);
        if (cpuInfo == null) {
            return false;
        }

        // 检查是否包含 MTK 或 Dimensity 相关信息
        cpuInfo = cpuInfo.toLowerCase(Locale.US);
        // A "dimensity" mention is enough on its own. Otherwise "mt" must appear while "qualcomm"
        // and "kirin" are both absent in the lower-cased text.
        return cpuInfo.contains("dimensity") ||
                (cpuInfo.contains("mt") &&
                        !cpuInfo.contains("qualcomm") &&  // 排除高通芯片
                        !cpuInfo.contains("kirin")); // 排除麒麟芯片
    }

    
    /**
     * 读取CPU信息
     * @return CPU信息字符串，失败返回null
     */
    private static String readCpuInfo() {
        File cpuInfoFile = new File("/proc/cpuinfo");
        if (!cpuInfoFile.exists() || !cpuInfoFile.canRead()) {
            Log.w(TAG, "/proc/cpuinfo文件不存在或无法读取");
            return null;
        }

        StringBuilder result = new StringBuilder();
        // try-with-resources closes the reader on both the success and the exception path.
        try (BufferedReader reader = new BufferedReader(new FileReader(cpuInfoFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a newline is appended to keep the lines apart.
                result.append(line).append("\n");
            }
            return result.toString();
        } catch (IOException e) {
            Log.e(TAG, "读取/proc/cpuinfo失败", e);
            return null;
        }
    }
    

    /**
     * 判断是否为小米设备
     * @return boolean true表示小米设备
     */
    public static boolean isXiaomiDevice() {
        // Requires an exact match after lower-casing, so only a manufacturer of "xiaomi" passes.
        return "xiaomi".equals(Build.MANUFACTURER.toLowerCase());
    }

    /**
     * 判断是否为Redmi设备
     * @return boolean true表示Redmi设备
     */
    public static boolean isRedmiDevice() {
        // A device counts as redmi only if the manufacturer check passes and the model name also
        // contains "redmi".
        if (!isXiaomiDevice()) {
            return false;
        }
        
        String model = Build.MODEL.toLowerCase();

        return model.contains("redmi");
    }


    /**
     * 获取设备信息
     * @return 设备详细信息
     */
    public static String getDeviceInfo() {
        // Produces text such as "Brand Model (Manufacturer: Maker)".
        return new StringBuilder()
                .append(Build.BRAND).append(" ")
                .append(Build.MODEL)
                .append(" (Manufacturer: ")
                .append(Build.MANUFACTURER)
                .append(")")
                .toString();
    }

}
