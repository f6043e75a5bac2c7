// Stand-in for UMeng share (com.umeng.socialize): tells whether the app behind a share target is
// installed, by asking the package manager for its package. UMeng common (UMConfigure.init) takes the
// share SDK as a version it supports when this class declares a field named isZyb (the check reads no more).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** Looked up by name only, by UMeng common's check of the share SDK's version. */
    static boolean isZyb;

    private static UMShareAPI sInstance;
    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        Context context = activity != null ? activity : mContext;
        try {
            context.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package of the app that handles a share target. */
    static String packageOf(SHARE_MEDIA platform) {
        // Both WeChat targets (chat and Moments) are served by the WeChat app.
        return "com.tencent.mm";
    }
}
