package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog

class AdvertisingCallback(private val callback : (String) -> Unit) : MyStringCallBack(){
    override fun success(body: String) {
        KLog.e("yxs", "获取闪屏页信息返回：$body")
        when (YxsUtils.getCode(body)) {
            // Codes other than 100 leave the stored splash settings untouched.
            100 -> {
                //获取成功
                val message = YxsUtils.getJsonObject(body, "data")
                //是否为跳转链接发现广告类型
                if (YxsUtils.getMessage(message, "title") == "1") {
                    YxsSpUtils.putBoolean("splash_type", true)
                    callback(YxsUtils.getMessage(message, "url"))
                } else {
                    YxsSpUtils.putBoolean("splash_type", false)
                }
                // The url is stored for both splash types.
                YxsSpUtils.putString("splash_url", YxsUtils.getMessage(message, "url"))
            }
        }
    }

}
