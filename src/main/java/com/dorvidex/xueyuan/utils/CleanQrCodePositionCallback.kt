package com.dorvidex.xueyuan.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap

/**
 * desc   : 清除二维码获取定位回调
 */
internal class CleanQrCodePositionCallback(private val data : Intent, private val activity : Activity) : BDLocationUtils.PositionSucc {
    override fun succ(latitude: Double, longitude: Double) {
        KLog.e("yxs", "获取的位置：$latitude---$longitude")
        // The QR value from the scan result is sent as qrcodeuid, and the same value is forwarded
        // as "md5" to the next screen.
        val md5 = data.getStringExtra("params")
        val map = FunctionUtils.defaultHashMap()
        // The position is sent as "latitude,longitude", for example "30.25,120.16".
        map["position"] = "$latitude,$longitude"
        map["qrcodeuid"] = "$md5"
        KLog.e("yxs", "返回的二维码：${data.getStringExtra("params")}")
        // The request is signed with the md5 of the map, so every field must be set before this
        // call.
        MyOkGoUtils.getInstance().postloadData(activity, Urls.GET_QE_CODE_TYPE, map, Utils.md5(map), object : MyStringCallBack() {

            override fun success(body: String) {
                KLog.e("yxs", "返回的类型：$body")
                Log.e("yxs", "返回的类型：$body")
                val bundle = Bundle()
                // On code 100, the message text picks the target screen. Unknown text is shown as
                // an error. Code 104 shows the server message, and any other code shows the
                // generic network error.
                when (YxsUtils.getCode(body)) {
                    100 -> when (YxsUtils.getMessage(body)) {
                        "网校登录" -> {
                            bundle.putString("md5", md5)
                            YxsDisplay.toSureLoginComputer(activity, bundle)
                        }
                        "面授签到" -> {
                            // The face-sign screen receives the whole response body, not a parsed
                            // field.
                            bundle.putString("signdata", body)
                            bundle.putString("md5", md5)
                            YxsDisplay.toFaceSign(activity, bundle)
                        }
                        else -> RxToast.error(YxsUtils.getMessage(body))
                    }
                    104 -> RxToast.error(YxsUtils.getMessage(body))
                    else -> RxToast.error(UIUtils.getString(R.string.Net_error))
                }
            }
        })
    }
}
