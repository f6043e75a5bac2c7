package com.dorvidex.xueyuan.utils

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider

class LastMessageIsReadCallback(private val callback : (Boolean)-> Unit) : IUIKitCallBack {
    override fun onSuccess(data: Any?) {
        var isRead = false
        (data as ConversationProvider).dataSource.forEach {
            if (it.unRead > 0){
                isRead = true
            }
        }
        callback(isRead)
    }

    /**
     * The callback is never invoked on error.
     */
    override fun onError(module: String?, errCode: Int, errMsg: String?) {

    }
}
