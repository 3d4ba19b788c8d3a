/*
 * Static float-icon settings read by SdkManager: the icon appears only while enabled is true, and
 * its images come from floatIcon and floatIconPressed.
 */
package com.veldezo.zendanix.sdk.ui.floatview;

/**
 * 悬浮窗配置
 */
public class SdkConfig {

    public static final int defaultMode = 0;

    // 是否显示悬浮图标
    public static boolean enabled = false;

    public static int styleMode = defaultMode;

    // 图片资源目录
    public static String resourcePath = "";

    // 悬浮图标（普通、按下）
    public static String floatIcon = "";
    public static String floatIconPressed = "";
}
