/*
 * Signs the user out by ending the IM session, deleting stored user and preference keys, stopping
 * any running video downloads, and marking the given cache as logged out when one is passed. The
 * IM step only sends a logout request and returns at once, and its outcome is only logged. Keys
 * not removed here stay stored after logout.
 */
package com.dorvidex.xueyuan.utils

import com.aliyun.vodplayer.downloader.AliyunDownloadManager
import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.ACache
import com.example.baseutils.utils.YxsSpUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

object LoginUtils {

    fun logout(cache: ACache? = null) {
        imLogout()
        YxsSpUtils.remove("can_wifi_download")
        YxsSpUtils.remove("is_login")
        YxsSpUtils.remove("user_nickname")
        YxsSpUtils.remove("user_phone")
        YxsSpUtils.remove("user_ID")
        YxsSpUtils.remove("is_certification")
        YxsSpUtils.remove("user_photo")
        YxsSpUtils.remove("privacy_agreement")
        YxsSpUtils.remove("my_default_download_quality")
        YxsSpUtils.remove("home_center_class_id")
        YxsSpUtils.remove("home_center_video_cover")
        YxsSpUtils.remove("home_center_video_id")
        YxsSpUtils.remove("user_is_sign_id")
        YxsSpUtils.remove("user_money")
        // Download stopping is wrapped so that a failure here is only printed and does not skip
        // the cache update below.
        try {
            val downloader = AliyunDownloadManager.getInstance(BaseUtils.getContext())
            // Downloads are only stopped when the list is non-empty, so a null or empty list
            // leaves the downloader untouched.
            if (downloader.downloadingMedias != null && downloader.downloadingMedias.isNotEmpty()) {
                downloader.stopDownloadMedias(downloader.downloadingMedias)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        cache?.setLogout()
    }

    /**
     * IM退出
     */
    fun imLogout() {
        // No request is sent when no IM user is logged in, meaning the login user is null or
        // empty.
        if (TIMManager.getInstance().loginUser.isNullOrEmpty()) {
            return
        }
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {
                KLog.e("yxs", "im退出成功")
            }

            override fun onError(i: Int, s: String?) {
                KLog.e("yxs", "im退出失败" + "---" + i + "----" + s)
            }
        })
    }
}
