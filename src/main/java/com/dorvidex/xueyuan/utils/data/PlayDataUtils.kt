/*
 * Wraps four course-related server calls: course details, face-to-face or recorded details,
 * joining a course, and creating a purchase order. Each call starts from defaultHashMap, adds its
 * own keys, and posts the map through the MyOkGoUtils singleton along with the Utils.md5 value of
 * that same map. The response body is logged and its code is checked. Only code 100 reaches the
 * caller's lambda, with a parsed ClassDetailsBean where the method expects one. Any other code
 * shows the server message as a toast, and the lambda is not called. The methods share no state
 * and can be called in any order.
 */
package com.dorvidex.xueyuan.utils.data

import android.app.Activity
import android.os.Bundle

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

object PlayDataUtils {


    /**
     * 根据课程id获取课程详情
     */
    fun requestPlayDetailsData(kcID: String, ok: (ClassDetailsBean) -> Unit) {
        // The try covers building and sending the request; if the callback runs after this method
        // returns, anything thrown inside success is not caught here.
        try {
            // md5 is taken after kc_id is added, so the value sent covers every key in the map;
            // adding keys after this call would leave them out of it.
            val map = defaultHashMap().also { it["kc_id"] = kcID }
            MyOkGoUtils.getInstance().postloadData(
                    Urls.CLASS_DETAILS, map, Utils.md5(map),
                    object : MyStringCallBack() {
                        override fun success(body: String) {
                            KLog.e("yxs", "视频详情返回：" + body)
                            if (YxsUtils.getCode(body) == 100) {
                                ok(YxsUtils.gsonUtils(body, ClassDetailsBean::class.java) as ClassDetailsBean)
                            } else {
                                // A non-100 code shows an error toast and never calls ok, so
                                // callers get no failure signal.
                                RxToast.error(YxsUtils.getMessage(body))
                            }
                        }
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            RxToast.error("请及时联系开发者$e")
        }
    }

    /**
     * 请求面授或录播详情
     */
    fun requestLiveAndFacePlayDetailsData(kcID: String, type: String, ok: (ClassDetailsBean) -> Unit) {
        // This endpoint takes the course id under "id" rather than "kc_id", and the caller's type
        // string goes in as "lx".
        val map = defaultHashMap().also {
            it["id"] = kcID
            it["lx"] = type
        }
        KLog.e("yxs", "请求面授或录播使用参数：" + map.toString())
        MyOkGoUtils.getInstance().postloadData(
                Urls.LIVE_FACE_PLAY_BACK, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "请求面授或录播：" + body)
                        if (YxsUtils.getCode(body) == 100) {
                            ok(YxsUtils.gsonUtils(body, ClassDetailsBean::class.java) as ClassDetailsBean)
                        } else {
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                }
        )
    }

    /**
     * 加入课程
     */
    fun joinCourse(kcid: String, success: () -> Unit) {
        val map = defaultHashMap().also {
            it["kc_id"] = kcid
        }
        MyOkGoUtils.getInstance().postloadData(
                Urls.JOIN_COURSE, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "加入课程返回：" + body)
                        if (YxsUtils.getCode(body) == 100) {
                            // Unlike the detail requests, a non-100 reply here raises a warning
                            // toast rather than an error toast.
                            success()
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }
                }
        )
    }

    /**
     * 购买课程生成流水
     */
    fun buyCourseCreateOrderID(
            activity: Activity, kcID: String, notGoSuccess: String = "",
            success: () -> Unit
    ) {
        val map = defaultHashMap().also {
            it["classes_id"] = kcID
            it["device"] = "1"
            // The device id comes from the activity, which is why this method needs an Activity
            // while the others do not.
            it["drivice_id"] = PhoneUtils.getPhoneIMEI(activity)
        }
        // This overload of postloadData also receives the activity, unlike the other requests in
        // this object.
        MyOkGoUtils.getInstance().postloadData(activity, Urls.BUY_CREATE_ORDER_ID,
                map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "生成订单返回：" + body)
                        if (YxsUtils.getCode(body) == 100) {
                            //提交成功，进入确认订单页面
                            val bundle = Bundle()
                            // order_id is read from the response's "data" object, not from the top
                            // level; notGoSuccess defaults to an empty string when the caller
                            // omits it.
                            bundle.putString("order_id", YxsUtils.getMessage(YxsUtils.getJsonObject(body, "data"), "order_id"))
                            bundle.putString("notGoSuccess", notGoSuccess)
                            // The confirm-order screen is opened before success() runs, so the
                            // callback runs after navigation has been started.
                            YxsDisplay.toConfirmOrder(activity, 7, bundle)
                            success()
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }
                }
        )
    }

}
