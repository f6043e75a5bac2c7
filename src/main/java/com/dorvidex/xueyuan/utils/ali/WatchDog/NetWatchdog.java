/*
 * Turns connectivity broadcasts into callbacks about the kind of active network: none, Wi-Fi, or
 * any other connected type, which counts as mobile. getType reads the active network, and the
 * receiver compares it with lastType, which the constructor and startWatch seed. Listeners are
 * called only when the kind changed. startWatch and stopWatch pair up through isWatching, so the
 * receiver is registered at most once and is only unregistered when registered. Listeners can be
 * set or swapped at any time, and a null listener is skipped.
 */
package com.dorvidex.xueyuan.utils.ali.WatchDog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：startWatch 注册网络广播，stopWatch 注销。
 * Wi-Fi 与移动网络之间的切换交给 NetChangeListener，断网与重新连上交给 NetConnectedListener。
 */
public class NetWatchdog {

    private static final int NONE = -1;
    private static final int MOBILE = 0;
    private static final int WIFI = 1;

    /**
     * Holding the application context keeps the receiver registration from tying the watchdog to
     * an activity.
     */
    private final Context mContext;
    private NetChangeListener mNetChangeListener;
    private NetConnectedListener mNetConnectedListener;
    private boolean isWatching = false;
    /**
     * The network seen at the last broadcast, so each broadcast reports only a real change.
     */
    private int lastType;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = getType(context);
            // The same kind as last time, e.g. one Wi-Fi network replaced by another, gives no
            // callback.
            if (type == lastType) {
                return;
            }
            int oldType = lastType;
            lastType = type;
            if (mNetChangeListener != null) {
                // Going from no network to Wi-Fi or mobile gives this listener nothing; only
                // NetConnectedListener hears about it.
                if (oldType == WIFI && type == MOBILE) {
                    mNetChangeListener.onWifiTo4G();
                } else if (oldType == MOBILE && type == WIFI) {
                    mNetChangeListener.on4GToWifi();
                } else if (type == NONE) {
                    mNetChangeListener.onNetDisconnected();
                }
            }
            if (mNetConnectedListener != null) {
                if (type == NONE) {
                    mNetConnectedListener.onNetUnConnected();
                } else if (oldType == NONE) {
                    mNetConnectedListener.onReNetConnected(true);
                }
            }
        }
    };

    public NetWatchdog(Context context) {
        mContext = context.getApplicationContext();
        lastType = getType(mContext);
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.mNetChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.mNetConnectedListener = listener;
    }

    /**
     * 开始监听；重复调用只注册一次
     */
    public void startWatch() {
        if (isWatching) {
            return;
        }
        // Reseeded here because the network may have changed while not watching, so the first
        // broadcast after registering is compared with the current state.
        lastType = getType(mContext);
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isWatching = true;
    }

    /**
     * 停止监听；未开始时什么都不做
     */
    public void stopWatch() {
        if (!isWatching) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
        isWatching = false;
    }

    /**
     * 是否有可用网络
     */
    public static boolean hasNet(Context context) {
        return getType(context) != NONE;
    }

    /**
     * 当前是否在用移动网络（3G/4G）
     */
    public static boolean is4GConnected(Context context) {
        return getType(context) == MOBILE;
    }

    private static int getType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    /**
     * 网络类型切换
     */
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    /**
     * 断网与重新连网
     */
    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }
}
