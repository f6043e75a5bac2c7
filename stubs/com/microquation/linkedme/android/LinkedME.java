// Stand-in for LinkedME (com.microquation.linkedme.android): deep-link entry. It watches the app's
// activities; when one is created by a VIEW intent carrying a link, the link's query parameters
// become a LinkProperties (lm_channel/lm_feature/lm_stage to those fields, every other parameter a
// control parameter, the whole link in lMLink) and, once immediate handling is on, the handle
// activity is started with it under the extra "lmLinkProperties" from the next activity resumed.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.microquation.linkedme.android.referral.PrefHelper;
import com.microquation.linkedme.android.util.LinkProperties;

import java.lang.ref.WeakReference;

public class LinkedME {

    public static final String LM_LINKPROPERTIES = "lmLinkProperties";
    private static final String EXTRA_HANDLED = "com.microquation.linkedme.android.handled";
    private static final String TAG = "LinkedME";

    private static LinkedME sInstance;

    private final Context mContext;
    private final String mKey;
    private boolean mDebug;
    private boolean mImmediate;
    private String mHandleActivity;
    private LinkProperties mPending;
    private WeakReference<Activity> mCurrent;

    private LinkedME(Context context, String key) {
        mContext = context;
        mKey = key;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Callbacks());
        }
    }

    public static synchronized LinkedME getInstance(Context context, String key) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new LinkedME(context.getApplicationContext(), key);
        }
        return sInstance;
    }

    /** The instance made by getInstance(Context, String), or null before it. */
    public static LinkedME getInstance() {
        return sInstance;
    }

    public void setDebug() {
        mDebug = true;
    }

    /** With immediate on, a link is handed to the handle activity as soon as it is read. */
    public void setImmediate(boolean immediate) {
        mImmediate = immediate;
        if (immediate) {
            dispatchPending();
        }
    }

    public void setHandleActivity(String activityClassName) {
        mHandleActivity = activityClassName;
    }

    private void onCreated(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && !intent.getBooleanExtra(EXTRA_HANDLED, false)
                && !activity.getClass().getName().equals(mHandleActivity)) {
            LinkProperties properties = parse(intent);
            if (properties != null) {
                intent.putExtra(EXTRA_HANDLED, true);
                mPending = properties;
                if (mDebug) {
                    Log.d(TAG, "link read: " + properties.lMLink + " " + properties.getControlParams());
                }
            }
        }
    }

    private void onResumed(Activity activity) {
        mCurrent = new WeakReference<>(activity);
        if (mImmediate) {
            dispatchPending();
        }
    }

    /**
     * This stub reads the link's parameters from its own query string, whereas the LinkedME SDK
     * sends an open request to its server and receives the link's parameters from it.
     */
    private LinkProperties parse(Intent intent) {
        Uri data = intent.getData();
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || data == null || data.isOpaque()) {
            return null;
        }
        String scheme = data.getScheme();
        if ("file".equals(scheme) || "content".equals(scheme)) {
            return null;
        }
        LinkProperties properties = new LinkProperties();
        properties.lMLink = data.toString();
        for (String name : data.getQueryParameterNames()) {
            String value = data.getQueryParameter(name);
            if ("lm_channel".equals(name)) {
                properties.setChannel(value);
            } else if ("lm_feature".equals(name)) {
                properties.setFeature(value);
            } else if ("lm_stage".equals(name)) {
                properties.setStage(value);
            } else {
                properties.addControlParameter(name, value);
            }
        }
        properties.setLMNewUser(PrefHelper.getInstance(mContext).takeFirstLink());
        return properties;
    }

    private void dispatchPending() {
        Activity activity = mCurrent == null ? null : mCurrent.get();
        if (mPending == null || mHandleActivity == null || activity == null) {
            return;
        }
        Intent handle = new Intent();
        handle.setClassName(activity, mHandleActivity);
        handle.putExtra(LM_LINKPROPERTIES, mPending);
        mPending = null;
        activity.startActivity(handle);
    }

    private class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            onCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
