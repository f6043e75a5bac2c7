package com.dorvidex.xueyuan.utils.ali.dialog;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class TimeFormater {

    /**
     * Formats milliseconds as total minutes and seconds, "mm:ss", with minutes not wrapped at 60,
     * e.g. 5400000 gives "90:00". Zero or less gives "0", which the sleep timer reads as "time
     * is up".
     */
    public static String formatMs(long ms) {
        if (ms <= 0) {
            return "0";
        }
        long seconds = ms / 1000;
        // Locale.US keeps ASCII digits on any device. Seconds are truncated, so 61999 gives
        // "01:01".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
