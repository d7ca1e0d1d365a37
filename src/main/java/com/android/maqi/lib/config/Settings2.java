/*
 * Process-wide switches and limits that are read directly as static fields by other classes, such
 * as the cache trimmer and the disk writer.
 */
package com.android.maqi.lib.config;

public class Settings2 {
    public static boolean isDebug;

    public static boolean enableLog;
    public static boolean enableNet;
    public static boolean enableUpdate;
    public static String version = "0";

    /**
     * Upper bound on entries in the cache directory, enforced by FileManager.trimCache.
     */
    public static int maxFileCount = 10;
    /**
     * When true, DiskSaveTask passes encoded image bytes through ByteUtils.applyXorMask before
     * writing them.
     */
    public static boolean compressEnabled = true;

    /**
     * 放大缩小比例
     */
    public static float zoomMax = 1.8f;
    public static float zoomMin = 0.8f;
    public static int zoomThreshold = 70;

    /**
     * 使用动画效果
     */
    public static boolean enableAnim = true;
    /**
     * 使用画笔工具进行剪裁
     */
    public static boolean enableCrop = true;

    /**
     * 使用缓存机制
     */
    public static boolean enableCache = true;
    /**
     * 开启声音功能
     */
    public static boolean enableSound = true;
    public static boolean enableTest = false;
    public static long timeout = 3000;
}
