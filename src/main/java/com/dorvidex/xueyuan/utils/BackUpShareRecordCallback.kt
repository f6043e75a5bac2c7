package com.dorvidex.xueyuan.utils

import android.content.Context
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.sql.RecommendPersonUtils

/**
 * desc   : 补传分享记录回调
 */
class BackUpShareRecordCallback(private val context: Context, private val newData : MutableMap<String, Any?>) : MyStringCallBack() {

    /**
     * The share record is marked only on code 100. Any other reply leaves it unchanged, so it can
     * be sent again.
     */
    override fun success(body: String) {
        KLog.e("yxs", "上传分享记录返回：$body")
        if (YxsUtils.getCode(body) == 100) {
            // A missing or null "id" is passed through as null.
            RecommendPersonUtils.getInstance(context).updateState(newData["id"] as String?)
        }
    }
}
