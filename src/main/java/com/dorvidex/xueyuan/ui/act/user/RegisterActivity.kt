/*
 * Registers a phone-number account and then signs the new user in automatically. The user enters a
 * phone number, SMS code, password and an optional referrer, then agrees to the terms. After the
 * form passes its checks, register posts it; when the reply code is 100, login posts the same
 * phone and password with device and location data. Location arrives on its own from a callback
 * started in initView and is read only when login builds its request. A referral passed in the
 * launching intent both fills the form and decides whether a successful login just closes this
 * screen or opens the main activity.
 */
package com.dorvidex.xueyuan.ui.act.user

import android.os.Build
import android.os.Bundle
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.TimeCountUtil
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.RxDeviceTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_register.*

@ContentView(R.layout.act_register)
class RegisterActivity : BaseCoreActivity() {

    // Set only by initRecommend when a non-empty referral arrives; after login, true means
    // finish() and false means opening the main activity.
    private var isFinishThis = false
    // Both stay empty strings until the location callback fires, so a login sent before any fix
    // posts empty lat and lon.
    private var Lat = ""
    private var Lon = ""

    override fun initView(savedInstanceState: Bundle?) {

        // The callback may run at any time after start(); it only overwrites the two fields that
        // login reads later.
        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc {
            override fun succ(lat: Double, lon: Double) {
                Lon = "" + lon.toString()
                Lat = "" + lat.toString()
            }
        }).start()

        // Runs during initView so a passed-in referral is in the teacher field before the user can
        // submit.
        initRecommend()

        Act_Register_Agreement.text = YxsUtils.SetTextColor("注册即表示您已同意《示例学堂隐私协议》", 9, 0, "#F06215")
        Act_Register_Agreement.setOnDoubleClickListener {
            YxsDisplay.toHtml(mActivity, title = UIUtils.getString(R.string.My_service_agreement), url = "http://cs.vendor.example/liability/")
        }
    }

    override fun initListener() {
        Act_Register_Back.setOnDoubleClickListener {
            mActivity.finish()
        }
        // The SMS request is sent whenever the phone field is not empty; the 60000 ms countdown
        // with 1000 ms ticks on the code button starts only when getNetState does not return -1.
        Act_Register_Code.setOnDoubleClickListener {
            var phone = Act_Register_ED_Phone.stringText()
            if (phone.isEmpty()) {
                RxToast.info("手机号不能为空！")
            } else {
                FunctionUtils.sendSms(mActivity, phone)
                if (YxsUtils.getNetState(mActivity) != -1) {
                    TimeCountUtil(this, 60000, 1000, Act_Register_Code).start()
                }
            }
        }
        Act_Register.setOnDoubleClickListener {
            var phone = Act_Register_ED_Phone.stringText()
            var code = Act_Register_ED_Code.stringText()
            var pass = Act_Register_ED_Pass.stringText()
            var teacher = Act_Register_ED_Teacher.stringText()

            // The teacher field is left out of this check, so a blank referrer is allowed and sent
            // as an empty value.
            if ((phone.isEmpty()) or (pass.isEmpty()) or (code.isEmpty())) {
                RxToast.info("手机号、密码、验证码不能为空！")
            } else {
                if (!Act_Register_Agreement_Chk.isChecked) {
                    RxToast.info("请查阅并勾选用户协议！")
                } else {
                    // For example, "abc123" passes; "123456" and "abcdef" fail the two lookaheads;
                    // "ab12" is too short; "abc_123" fails because the underscore is not allowed.
                    if(pass.matches(("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,24}\$").toRegex()))
                    {
                        //6-24位字母和数字组成，不能纯数字 不能纯字符
                        register(phone, code, pass, teacher)
                    }
                    else
                    {
                        RxToast.info(UIUtils.getString(R.string.format_pwd))
                    }


                }
            }
        }
    }

    // The request is signed with Utils.md5 over the full parameter map, so every field must be in
    // params before the post.
    private fun register(phone: String, code: String, pass: String, teacher: String) {
        var params = defaultHashMap()
        params.put("user_phone", phone)
        params.put("smscode", code)
        params.put("user_password", pass)
        var logic_deviceId = PhoneUtils.getPhoneIMEI(mActivity)
        params.put("drivice_id", logic_deviceId)
        params.put("ywls", teacher)
        params.put("tjr_id", YxsSpUtils.getString("recommend_id"))

        // Logs the parameters with user_password removed from the filtered copy.
        KLog.e("yxs", "注册使用参数：" + params.filterKeys { it != "user_password" }.toString())
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.REGISTER, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "注册返回：" + body.toString())

                // Only code 100 counts as success; any other code shows the server message and
                // leaves the form as it is.
                if (YxsUtils.getCode(body) == 100) {
                    login(phone, pass)
                    // The stored referral id is cleared right after the login request is sent,
                    // without waiting for the login result.
                    YxsSpUtils.remove("recommend_id")
                } else {
                    RxToast.info(YxsUtils.getMessage(body))
                }
            }
        })
    }

    // Reuses the phone and password that were just registered and adds the app version, device
    // model, SDK level and the latest location.
    private fun login(phone: String, pass: String) {
        var params = defaultHashMap()
        params.put("user_phone", phone)
        params.put("user_password", pass)
        var logic_deviceId = PhoneUtils.getPhoneIMEI(mActivity)
        params.put("drivice_id", logic_deviceId)

        var versionName = AppUtils.getVersionName(mActivity)
        params.put("version", versionName)
        params.put("phone_lx", RxDeviceTool.getBuildBrandModel())
        params.put("phone_version", Build.VERSION.SDK_INT.toString())
        params.put("lat", Lat)
        params.put("lon", Lon)
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LOGIN, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "登录返回：" + body.toString())
                if (YxsUtils.getCode(body) == 100) {
                    FunctionUtils.loginSuccess(mActivity, body, phone)
                    // Navigation waits for the home tab titles to be fetched; only inside that
                    // callback is the login screen closed by class name before this screen closes
                    // or the main activity opens.
                    FunctionUtils.getHomeTabTitle(mActivity) {
                        mBaseUtils.UseNameFinishAct(LoginActivity::class.java.name)
                        if (isFinishThis) {
                            finish()
                        } else {
                            YxsDisplay.toMainActivity(mActivity, true)
                        }
                    }
                } else {
                    // A failed auto-login leaves the user on this screen with an error toast.
                    RxToast.error("自动登录失败，请返回登录!")
                }

            }
        })
    }

    override fun initData() {
    }

    // Expects a bundle under "bean_name"; a missing bundle, a missing "recommend" key or an empty
    // value all leave the form and isFinishThis unchanged.
    private fun initRecommend() {
        var bundle_local = intent.getBundleExtra("bean_name")
        bundle_local?.let {
            bundle_local.getString("recommend")?.let {
                if (!it.isEmpty()) {
                    Act_Register_ED_Teacher.setText(it)
                    isFinishThis = true
                }
            }
        }
    }

}
