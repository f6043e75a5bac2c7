/*
 * Hands the raw response body to the callback without checking its code.
 */
package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack

class ToReportCallback(
        private val onSuccess: (result : String) -> Unit) : MyStringCallBack() {

    override fun success(body: String) {
        onSuccess(body)
    }
}
