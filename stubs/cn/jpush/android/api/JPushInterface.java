// Stand-in for JPush (cn.jpush.android): this build cannot receive pushes. init() keeps the
// application context and, the first time, makes a registration id locally, stores it and
// announces it with the REGISTRATION broadcast to the app's own package, as JPush does after
// registering.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    private static boolean sDebug;
    private static Context sContext;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        SharedPreferences prefs = sContext.getSharedPreferences("jpush_registration", Context.MODE_PRIVATE);
        if (prefs.getString("registration_id", null) != null) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString("registration_id", id).apply();
        if (sDebug) {
            Log.d("JPush", "registration id " + id);
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(sContext.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        sContext.sendBroadcast(intent);
    }
}
