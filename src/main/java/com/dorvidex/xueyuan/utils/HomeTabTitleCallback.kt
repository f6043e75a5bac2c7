package com.dorvidex.xueyuan.utils

import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.Bean.HomeTabTitleBean

class HomeTabTitleCallback(private val mActivity: BaseActivity, private val callback: (Boolean) -> Unit) : MyStringCallBack() {
    override fun success(body: String) {
        KLog.e("yxs", "获取的Tab数据：$body")
        when (YxsUtils.getCode(body)) {
            100 -> {
                val titleBean = YxsUtils.gsonUtils(body, HomeTabTitleBean::class.java) as HomeTabTitleBean
                //更新
                if (mActivity.aCache.getAsString("home_tab_title") == body) {
                    if (mActivity.aCache.getAsString("home_tab_title") != null) {
                        callback(false)
                        return
                    }
                }
                KLog.e("yxs", "有没有执行覆盖数据")
                // The body is cached only when data parsed to non-null, but true is reported
                // either way.
                if (titleBean.data != null) {
                    mActivity.aCache.put("home_tab_title", body)
                }

                callback(true)
            }
            else -> {
                // A failed reply is still cached unless is_contact is "0".
                if (YxsSpUtils.getString("is_contact") != "0") {
                    mActivity.aCache.put("home_tab_title", body)
                }
                callback(false)
            }
        }
    }

}
