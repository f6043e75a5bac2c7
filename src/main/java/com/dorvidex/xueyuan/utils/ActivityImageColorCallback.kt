package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.ACache
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog

class ActivityImageColorCallback(private val cache : ACache) : MyStringCallBack() {



    /**
     * 获取活动图标返回，成功则缓存，否则清除缓存
     */
    override fun success(body: String) {
        KLog.e("yxs", "获取活动用所有图标：$body")
        // A non-100 reply removes the cached icons, so callers treat it as no activity.
        if (YxsUtils.getCode(body) == 100) {
            val isCardString = cache.getAsString("is_has_activity")
            if (isCardString == null || isCardString.isEmpty()) {
                cache.put("is_has_activity", body)
            } else {
                // The cache is written only when it is empty or the body has changed.
                if (isCardString != body){
                    cache.put("is_has_activity", body)
                }
            }
        }else{
            cache.remove("is_has_activity")
        }
    }
}
