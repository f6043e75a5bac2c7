/*
 * Reports the result of an SMS send request. Code 100 shows a success toast with a fixed string;
 * anything else shows an error toast with the server's message.
 */
package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R

class SendSmsCallback : MyStringCallBack() {
    override fun success(body: String) {
        if (YxsUtils.getCode(body) == 100) {
            RxToast.success(UIUtils.getString(R.string.SmsSendSuccess))
        } else {
            RxToast.error(YxsUtils.getMessage(body))
        }
    }
}
