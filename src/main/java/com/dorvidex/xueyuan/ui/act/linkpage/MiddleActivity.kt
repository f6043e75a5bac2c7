/*
 * Works as a pass-through screen for deep-link launches. It reads the LinkedME LinkProperties
 * parcel from the intent, logs it, saves the link's type, id and recommend_id control parameters
 * into YxsSpUtils preferences, and closes without showing anything.
 */
package com.dorvidex.xueyuan.ui.act.linkpage

import com.microquation.linkedme.android.util.LinkProperties
import com.socks.library.KLog
import com.dorvidex.xueyuan.sql.RecommendPersonUtils
import com.dorvidex.xueyuan.utils.dialog.ShareToDialog

/**
 * 主要功能：深度链接打开的中间页
 */
class MiddleActivity : com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity() {

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun initView(bundle: android.os.Bundle?) {
        KLog.e("yxs","MiddleActivity被触发")
        if (intent != null){
            val lmLinkProperties = intent.getParcelableExtra<LinkProperties>("lmLinkProperties")
            if (lmLinkProperties != null){
                KLog.e("yxs","Channel "+lmLinkProperties.channel)
                KLog.e("yxs","control params "+lmLinkProperties.controlParams)
                KLog.e("yxs","link(深度链接) "+lmLinkProperties.lMLink)
                KLog.e("yxs","是否为新安装 "+lmLinkProperties.isLMNewUser)
                val linkParams = lmLinkProperties.controlParams
                val shareType = linkParams["type"]
                val shareID = linkParams["id"]
                val shareRecommendID = linkParams["recommend_id"]
                // Nothing is saved unless both type and id are present, so a link carrying only
                // one of them leaves earlier preference values as they were.
                if (shareType != null && shareID != null){
                    com.example.baseutils.utils.YxsSpUtils.putString("share_type",shareType)
                    // An APP-type link treats id as the recommender, saving it as recommend_id and
                    // adding it through RecommendPersonUtils; any other type saves it as share_id
                    // instead.
                    if (shareType == ShareToDialog.APP){
                        com.example.baseutils.utils.YxsSpUtils.putString("recommend_id",shareID)
                        RecommendPersonUtils.getInstance(mActivity).addData(shareID,"","App")
                    }else{
                        com.example.baseutils.utils.YxsSpUtils.putString("share_id",shareID)
                        if (shareRecommendID != null) com.example.baseutils.utils.YxsSpUtils.putString("share_recommend_id",shareRecommendID)
                    }
                }
            }
        }
        // Runs whether or not the intent carried link data, so this activity never stays on
        // screen.
        finish()
    }
}
