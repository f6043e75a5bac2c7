/*
 * Handles the STS refresh response. On code 100 it parses the body into an STSBean and hands it to
 * the supplied callback. Any other code shows an error toast, and the callback is not called.
 */
package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.STSBean
import com.dorvidex.xueyuan.R

class STSRefreshCallback(private val onSuccess: (result : STSBean) -> Unit) : MyStringCallBack() {

    override fun success(body: String?) {
        if (YxsUtils.getCode(body) == 100) {
            val bean = YxsUtils.gsonUtils(body, STSBean::class.java) as STSBean
            onSuccess(bean)
        } else {
            RxToast.error(UIUtils.getString(R.string.Operation_error))
        }
    }
}
