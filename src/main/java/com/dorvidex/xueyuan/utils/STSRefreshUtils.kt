/*
 * Fetches STS credentials from the refresh endpoint in one of two ways. One is asynchronous
 * through OkGo, with the parsed bean delivered to a callback. The other is synchronous over
 * HttpURLConnection and returns the access key ID, secret and token packed into an AliyunVidSts.
 */
package com.dorvidex.xueyuan.utils

import com.aliyun.vodplayer.media.AliyunVidSts
import com.example.baseutils.utils.YxsUtils
import com.lzy.okgo.OkGo
import com.dorvidex.xueyuan.Bean.STSBean
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object STSRefreshUtils {

    fun getSTSData(success:(STSBean) -> Unit){
        OkGo.post<String>(Urls.REFRESH_STS)
                .execute(STSRefreshCallback(success))
    }

    /**
     * 在主线程直接访问STS
     */
    fun getSTSDataOnMainUI(): AliyunVidSts? {
        var httpUrl: URL? = null
        var connection: HttpURLConnection? = null
        // Runs on the calling thread and blocks until the response is read; only IOException is
        // caught, so a failed parse or cast reaches the caller.
        try {
            httpUrl = URL(Urls.REFRESH_STS)
            connection = httpUrl.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connect()

            val responseCode = connection.responseCode
            // A non-200 status or an event other than "100" falls through to the null return.
            if (responseCode == 200) {
                val inputStream = connection.inputStream
                val content = YxsUtils.parsingInput(inputStream)
                val stsBean = YxsUtils.gsonUtils(content, STSBean::class.java) as STSBean
                // This path compares the event string with "100", while the callback path checks
                // the numeric code from YxsUtils.getCode.
                if (stsBean.event == "100") {
                    val vidSts = AliyunVidSts()
                    vidSts.acId = stsBean.data.accessKeyId
                    vidSts.akSceret = stsBean.data.accessKeySecret
                    vidSts.securityToken = stsBean.data.securityToken
                    connection.disconnect()
                    return vidSts
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }
}
