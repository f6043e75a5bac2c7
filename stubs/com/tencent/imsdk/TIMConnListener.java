/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Connection listener; the stand-in reports onConnected after each login.
 */
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
