package com.dorvidex.xueyuan.utils.ali.dialog;

/**
 * 播放器屏幕模式：Small 竖屏小窗，Full 横屏全屏
 */
public enum AliyunScreenMode {
    /**
     * Portrait, with the player in its small window.
     */
    Small,
    /**
     * Landscape, with the player filling the screen.
     */
    Full
}
