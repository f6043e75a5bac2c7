/*
 * Exposes two read-only values to page JavaScript through @JavascriptInterface methods: the stored
 * user ID and the app's version name.
 */
package com.dorvidex.xueyuan.utils

import android.content.Context
import android.webkit.JavascriptInterface

import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.YxsSpUtils
import com.just.agentweb.AgentWeb

class AndroidInterface(
    private val mWeb: AgentWeb,
    private val mContext: Context
) {
    @JavascriptInterface
    fun getUserID(): String {
        // Reads the string saved under the key user_ID.
        return YxsSpUtils.getString("user_ID")
    }

    //获取当前App版本号
    @JavascriptInterface
    fun getAppVersion(): String {
        return AppUtils.getVersionName(mContext)
    }

}
