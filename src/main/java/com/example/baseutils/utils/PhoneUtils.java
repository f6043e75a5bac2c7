/*
 * Supplies a per-device identifier, preferring the system ANDROID_ID and falling back to a hash of
 * build fields, and opens the dialer with a number filled in.
 */
package com.example.baseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.example.baseutils.BaseUtils;

import java.util.UUID;

/**
 * 设备号和拨号
 */
public class PhoneUtils {

    /**
     * 设备唯一标识。Android 10 起应用读不到IMEI，这里用ANDROID_ID；取不到时用由机型信息算出的固定值。
     */
    public static String getPhoneIMEI(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // A missing or empty id falls back to a name-based UUID over build strings, so it is
        // stable per model and equal on devices with the same build fields. Dropping the dashes
        // leaves 32 hex characters.
        if (id == null || id.isEmpty()) {
            String info = Build.BRAND + Build.MODEL + Build.DEVICE + Build.PRODUCT + Build.HARDWARE;
            id = UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
        }
        return id;
    }

    /**
     * 打开拨号界面
     */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
