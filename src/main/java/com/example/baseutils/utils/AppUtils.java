package com.example.baseutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;

/**
 * 应用信息和防重复点击
 */
public class AppUtils {

    /**
     * Two clicks closer than this count as a repeat.
     */
    private static final long FAST_CLICK_TIME = 500;
    /**
     * Calls closer than this belong to the same click (a click handler that checks again inside
     * a listener that already checked), so they are not a repeat.
     */
    private static final long SAME_CLICK_TIME = 100;

    /**
     * Uptime of the last click let through; -1 before the first one.
     */
    private static long lastClickTime = -1;

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 版本名，如"1.2.3"，取不到时返回""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，取不到时返回0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // getLongVersionCode exists from API 28; the cast to int keeps only its low 32 bits.
        return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /**
     * 是否是快速重复点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        long delta = now - lastClickTime;
        // Example: a click at 1000 ms is let through. A call at 1050 counts as the same click
        // (false, time unchanged). A call at 1300 is a repeat (true). A call at 1600 is let
        // through and becomes the new time.
        if (lastClickTime >= 0 && delta >= 0 && delta < SAME_CLICK_TIME) {
            return false;
        }
        if (lastClickTime >= 0 && delta >= 0 && delta < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 让下载的文件（如安装包）可被其它应用读取
     */
    public static void setPermission(String path) {
        File file = new File(path);
        // The file is made readable for everyone. The parent folder also gets execute, or other
        // apps cannot reach the file.
        file.setReadable(true, false);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.setExecutable(true, false);
            parent.setReadable(true, false);
        }
    }
}
