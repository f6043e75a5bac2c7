/*
 * Logs the class-list response and passes the parsed list to the callback. It passes null when the
 * code is not 100 or the list is empty, so callers get either a non-empty list or null.
 */
package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.Bean.SubjectClassBean

class SubjectClassCallback(private val onSuccess: (result: List<SubjectClassBean.ListBean>?) -> Unit) : MyStringCallBack() {

    override fun success(body: String?) {
        KLog.e("yxs", "获取班次：" + body)
        if (YxsUtils.getCode(body) == 100) {
            val bean = SubjectClassBean.objectFromData(body)
            if (bean.list.isNotEmpty()) {
                onSuccess(bean.list)
            } else {
                (onSuccess)(null)
            }
        } else {
            (onSuccess)(null)
        }
    }
}
