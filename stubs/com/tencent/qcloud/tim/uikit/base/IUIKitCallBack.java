/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the Tencent IM UI kit no registry serves: a small
 * layer over the in-process IM SDK stand-in. 
 * The kit's callback.
 */
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
