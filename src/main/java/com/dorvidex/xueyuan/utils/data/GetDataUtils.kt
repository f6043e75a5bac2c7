/*
 * Wraps the app's server requests and Tencent IM calls behind functions that take callbacks. Each
 * server call starts from defaultHashMap, adds its own keys and posts through MyOkGoUtils; every
 * call except getAllSubject passes an md5 of the body as the signature. When YxsUtils.getCode
 * reports 100, the response is parsed or passed to the caller's lambda; otherwise a toast is
 * shown. IM login runs from loginTIM to getIMSign to TIMManager.login, and logs out any current IM
 * user first. The callers' lambdas run only on success and are never called on failure.
 */
package com.dorvidex.xueyuan.utils.data

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.HomeBannerBean
import com.dorvidex.xueyuan.Bean.HomeTabTitleBean
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.getUserID
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls

object GetDataUtils {

    /**
     * 获取首页轮播图
     */
    fun requestHomeBannerData(lbid: String = "", ok: (HomeBannerBean) -> Unit) {
        // lb_id defaults to an empty string and is still sent in that case. The md5 signature is
        // computed when postloadData is called, so it covers every key added above it.
        val body = defaultHashMap()
        body.put("lx", "app")
        body.put("lb_id", lbid)
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_BANNER, body, Utils.md5(body), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "轮播图返回：" + body)
                // 100 is the success code. Any other code shows the server's message as an error
                // toast, and ok is not called.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, HomeBannerBean::class.java) as HomeBannerBean
                    ok(bean)
                } else RxToast.error(YxsUtils.getMessage(body))
            }
        })
    }

    /**
     * 获取题库轮播图
     */
    fun requestQuestionBannerData(lbid: String = "", ok: (HomeBannerBean) -> Unit) {
        val body = defaultHashMap()
        body.put("lx", "app")
        body.put("lb_id", lbid)
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_BANNER, body, Utils.md5(body), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "轮播图返回：" + body)
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, HomeBannerBean::class.java) as HomeBannerBean
                    ok(bean)
                } else RxToast.error(YxsUtils.getMessage(body))
            }
        })
    }

    /**
     * 直播/面授预约
     */
    fun faceLiveAppointment(type: Int, id: String, state: String, ret: (String) -> Unit) {
        val body = defaultHashMap()
        // type is sent as its decimal string, so 2 becomes "2" under lx.
        body.put("lx", type.toString())
        body.put("id", id)
        body.put("is_yy", state)
        MyOkGoUtils.getInstance().postloadData(Urls.LIVE_FACE_APPOINTMENT, body, Utils.md5(body), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "预约返回：" + body)
                if (YxsUtils.getCode(body) == 100) {
                    // ret receives the is_yy value from the response, so the caller gets the state
                    // the server reports rather than the state it sent.
                    ret(YxsUtils.getMessage(body, "is_yy"))
                    RxToast.success(YxsUtils.getMessage(body))
                } else RxToast.error(YxsUtils.getMessage(body))
            }
        })
    }

    /**
     * 获取IM签名并登录腾讯IM
     */
    private fun getIMSign() {
        // Only the default keys are sent. The same map is later passed to getUserID to get the
        // identifier used for the IM login.
        val params = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.IM_SIGN, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "IM获取签名：$body")
                // The list field of the response is used as the signature for TIMManager.login.
                val sign = YxsUtils.getMessage(body, "list")
                TIMManager.getInstance().login(params.getUserID(), sign, object : TIMCallBack {
                    override fun onSuccess() {
                        KLog.e("yxs", "Tim登陆成功：" + TIMManager.getInstance().loginUser)
                        // Unread messages (a true result) set the my_have_message flag. Nothing
                        // ever clears it here.
                        FunctionUtils.getLastMessageIsRead{isRead ->
                            if(isRead) YxsSpUtils.putBoolean("my_have_message",true)
                        }
                    }

                    // A login failure is only logged; there is no retry, and no caller is
                    // notified.
                    override fun onError(code: Int, desc: String) {
                        KLog.e("yxs", "Tim登陆失败：$code-----$desc")
                    }
                })
            }
        })
    }

    fun loginTIM() {
        //已登录时开启IM，若IM已有登录用户则先注销再重新登录
        if (FunctionUtils.isLogin()) {
            // With no current IM user, fetch a signature and log in directly. If
            // FunctionUtils.isLogin is false, nothing happens at all.
            if (TIMManager.getInstance().loginUser.isNullOrEmpty()) {
                getIMSign()
            } else {
                // When another IM user is logged in, log out first. On success, loginTIM runs
                // again, sees an empty loginUser and takes the getIMSign branch. If logout fails,
                // login is not attempted.
                TIMManager.getInstance().logout(object : TIMCallBack {
                    override fun onSuccess() {
                        KLog.e("yxs", "TIM注销成功！")
                        loginTIM()
                    }

                    override fun onError(code: Int, desc: String) {
                        KLog.e("yxs", "TIM注销失败：" + code + "---" + desc)
                    }
                })
            }
        }
    }

    /**
     * Requests the profile of one user. success receives the first profile; an empty result or an
     * error invokes nothing.
     */
    fun getUserInfo(id: String, success: (TIMUserProfile) -> Unit) {
        val list = mutableListOf<String>()
        list.add(id)
        TIMFriendshipManager.getInstance().getUsersProfile(list, false, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                KLog.e("yxs", "getUsersProfile failed: " + code + " desc")
            }

            override fun onSuccess(result: List<TIMUserProfile>) {
                if (result.isNotEmpty()) {
                    KLog.e("yxs", "用户信息：" + result[0].toString())
                    success(result[0])
                }
            }
        })
    }


    fun setUserIsManager(groupID: String) {
        val body = defaultHashMap()
        // user_id comes from the stored user_ID preference, not from the default map.
        body.put("user_id", YxsSpUtils.getString("user_ID"))
        body.put("group_id", groupID)
        MyOkGoUtils.getInstance().postloadData(Urls.SET_USER_MANAGER, body, Utils.md5(body), object : MyStringCallBack() {
            override fun success(body: String) {
                // The success toast is shown for any response that reaches success, whatever its
                // code.
                RxToast.success("设置成为管理员成功")
            }
        })
    }


    /**
     * 获取所有类别
     */
    fun getAllSubject(succ: (HomeTabTitleBean) -> Unit) {
        val body = defaultHashMap()
        // An empty string is passed as the signature argument. A non-100 code shows a warning
        // toast rather than an error.
        MyOkGoUtils.getInstance().postloadData(Urls.GET_ALL_SUBJECT, body, "", object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "获取的所有类别：" + body)
                if (YxsUtils.getCode(body) == 100) {
                    val gsonUtils = YxsUtils.gsonUtils(body, HomeTabTitleBean::class.java) as HomeTabTitleBean
                    succ(gsonUtils)
                } else RxToast.warning(YxsUtils.getMessage(body))
            }
        })
    }

    /**
     * url chooses the endpoint that is notified. out_trade_no is sent under trade_no, and trado
     * under out_trade_no. type defaults to "1"; passing "" leaves the type key out of the body.
     */
    fun paySuccessNoticeService(out_trade_no: String, trado: String, type: String = "1",url:String, succ: () -> Unit) {
        val body = defaultHashMap()
        body.put("trade_no", out_trade_no)
        body.put("out_trade_no", trado)
        if (type.isNotEmpty()) body.put("type", type)
        KLog.e("yxs", "付款成功回调使用参数：" + body.toString())
        MyOkGoUtils.getInstance().postloadData(url, body,Utils.md5(body),object :MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs", "付款成功回调返回数据：" + body)
                // A non-100 code shows a fixed error toast and succ is not called.
                if (YxsUtils.getCode(body) == 100) {
                    succ()
                }else RxToast.error("出现了未知情况，未购买成功，请联系业务人员！")
            }
        })
    }

}
