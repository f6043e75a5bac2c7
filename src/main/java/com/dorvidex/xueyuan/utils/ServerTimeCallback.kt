package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils

class ServerTimeCallback() : MyStringCallBack() {
    override fun success(body: String) {
        if (YxsUtils.getCode(body) == 100){
            // The stored value is an offset in seconds, not a time. For example, 1000100 from the
            // server minus a local 1000000 gives 100.
            val serverTime = YxsUtils.getMessage(body, "service_time")
            if (!serverTime.isNullOrEmpty()){
                val localTime = System.currentTimeMillis() / 1000
                // A non-numeric value makes toLong throw NumberFormatException.
                YxsSpUtils.putLong("server_time", serverTime.toLong() - localTime)
            }
        }
    }
}
