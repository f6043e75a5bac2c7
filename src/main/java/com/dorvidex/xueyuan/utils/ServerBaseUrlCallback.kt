package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog

class ServerBaseUrlCallback  : MyStringCallBack() {
    override fun success(body: String) {
        KLog.e("yxs", "返回服务器BaseUrl：$body")
        if (YxsUtils.getCode(body) == 100){
            val baseUrl = YxsUtils.getMessage(body, "baseUrl")
            // Empty values are ignored. The value is written only when it differs from the stored
            // one, which falls back to the built-in address.
            if (baseUrl.isNotEmpty()){
                if (baseUrl != YxsSpUtils.getString("basr_url", "http://203.0.113.10/")){
                    YxsSpUtils.putString("basr_url", baseUrl)
                }
            }
        }
    }
}
