/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Callback with a value; the stand-in calls it on the main thread.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
