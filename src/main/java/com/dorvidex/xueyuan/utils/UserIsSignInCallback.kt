/*
 * On code 100, stores the signed-in flag as true only when the response's data field equals "1".
 * Other codes leave the stored flag unchanged.
 */
package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils

class UserIsSignInCallback : MyStringCallBack() {

    override fun success(body: String?) {
        if (YxsUtils.getCode(body) == 100) {
            val result = YxsUtils.getMessage(body, "data")
            YxsSpUtils.putBoolean("user_is_sign_id", result == "1")
        }
    }
}
