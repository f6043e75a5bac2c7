package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsUtils

class LiveTypeCallback(private val callback : (String) -> Unit) : MyStringCallBack() {
    override fun success(body: String) {
        if (YxsUtils.getCode(body) == 100) {
            // The "default" value is passed on only for code 100.
            callback(YxsUtils.getMessage(body, "default"))
        }
    }
}
