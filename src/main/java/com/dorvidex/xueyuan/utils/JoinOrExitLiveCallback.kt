/*
 * Network callback whose success handler ignores the response body entirely.
 */
package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack

class JoinOrExitLiveCallback : MyStringCallBack() {

    override fun success(body: String?) {
    }
}
