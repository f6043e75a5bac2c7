// Stand-in for LinkedME (com.microquation.linkedme.android): LinkedME's saved state; here whether
// the app has already been opened by a link.
package com.microquation.linkedme.android.referral;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

    private static PrefHelper sInstance;
    private final SharedPreferences mPrefs;

    private PrefHelper(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("linkedme_referral", Context.MODE_PRIVATE);
    }

    public static synchronized PrefHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PrefHelper(context);
        }
        return sInstance;
    }

    /** True the first time it is asked (no link opened the app before), false afterwards. */
    public boolean takeFirstLink() {
        boolean first = !mPrefs.getBoolean("link_opened", false);
        if (first) {
            mPrefs.edit().putBoolean("link_opened", true).apply();
        }
        return first;
    }
}
