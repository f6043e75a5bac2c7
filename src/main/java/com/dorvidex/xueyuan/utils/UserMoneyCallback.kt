/*
 * Logs the balance response. On code 100 it stores the balance field, parsed as a float, under
 * user_money; other codes leave the stored value unchanged.
 */
package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.NumberUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog

class UserMoneyCallback : MyStringCallBack() {
    override fun success(body: String?) {
        KLog.e("yxs", "获取用户余额：$body ")
        if (YxsUtils.getCode(body) == 100) {
            val result = YxsUtils.getMessage(body, "balance")
            YxsSpUtils.putFloat("user_money", NumberUtils.parseFloat(result))
        }
    }
}
