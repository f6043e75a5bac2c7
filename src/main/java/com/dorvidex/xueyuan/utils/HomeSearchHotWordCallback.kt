package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils

class HomeSearchHotWordCallback(private val callback: (String) -> Unit) : MyStringCallBack() {
    override fun success(body: String) {
        if (YxsUtils.getCode(body) == 100){
            val list = YxsUtils.getJsonObject(body, "list")
            val hotWord = YxsUtils.getMessage(list, "hot_word")
            // The word is stored under "hor_word", and readers must use that key.
            YxsSpUtils.putString("hor_word",hotWord)
            // The callback runs only on code 100.
            callback(hotWord)
        }
    }

}
