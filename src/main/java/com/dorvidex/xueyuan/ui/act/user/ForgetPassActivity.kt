/*
 * Resets a forgotten password by phone number and SMS code, then logs in automatically with the
 * new password. initView starts a location lookup whose callback fills Lat and Lon. The code
 * button sends the SMS and starts a countdown. The submit button validates the four fields and
 * calls updatePassWord. When that call returns code 100, updatePassWord chains into login, which
 * stores the user data and moves to the main screen. The loading dialog is shown before the reset
 * request and is dismissed either when the reset fails or after the login response.
 */
package com.dorvidex.xueyuan.ui.act.user

import android.app.Activity
import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.StringUtilss
import com.example.baseutils.utils.TimeCountUtil
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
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
import kotlinx.android.synthetic.main.act_forget_password.*

/**
 *  忘记密码
 * */
@ContentView(R.layout.act_forget_password)
class ForgetPassActivity : BaseCoreActivity() {
    override fun initData() {
    }

    // Both hold empty strings until the location callback fires, and login sends whatever they
    // contain at that moment.
    private var Lon: String = ""
    private var Lat: String = ""
    override fun initView(savedInstanceState: Bundle?) {
        //声明定位
        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc {
            override fun succ(La: Double, lo: Double) {
                // The coordinates are stored as their default Double string form, for example 39.9
                // becomes "39.9".
                Lon = lo.toString() + ""
                Lat = La.toString() + ""
            }
        }).start()
    }

    override fun initListener() {
        Act_Forget_Back.setOnDoubleClickListener { mActivity.finish() }
        Act_Forget_Code.setOnDoubleClickListener {
            val phone = Act_Forget_ED_Phone.stringText()
            if (phone.isEmpty()) RxToast.info("手机号不能为空！")
            else {
                // The SMS is requested whenever the phone field is non-empty, but the countdown
                // below starts only when getNetState does not return -1, so with that result the
                // button stays usable.
                FunctionUtils.sendSms(mActivity, phone)
                //启动倒计时重新验证
                if (YxsUtils.getNetState(mActivity) != -1)
                //60 代表秒 转换成毫秒
                    TimeCountUtil(mActivity, 60000, 1000, Act_Forget_Code).start()
            }
        }
        Act_Forget.setOnDoubleClickListener {
            val phone = Act_Forget_ED_Phone.stringText()
            val code = Act_Forget_ED_Code.stringText()
            val new_pwd = Act_Forget_ED_Pass.stringText()
            val confirm = Act_Forget_ED_PassAgain.stringText()
            // All four fields must be non-empty before any format check runs; otherwise one
            // combined message is shown.
            if (phone.isNotEmpty() && new_pwd.isNotEmpty()
                    && code.isNotEmpty() && confirm.isNotEmpty()) {
                // Checks run in order: phone format, then matching passwords, then password
                // format. Only the first failure is shown, and the request is sent only when all
                // three pass.
                when {
                    // The invalid-phone message shows when isMobile returns false.
                    !StringUtilss.isMobile(phone) -> RxToast.info("请输入正确手机号")
                    new_pwd != confirm -> RxToast.info(UIUtils.getString(R.string.pwd_inconsistency))
                    // Requires 6 to 24 letters or digits, not all digits and not all letters:
                    // "abc123" passes, "123456" and "abcdef" fail, and "abc_12" fails on the
                    // underscore.
                    !"^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,24}\$".toRegex().matches(new_pwd) ->
                        RxToast.info(UIUtils.getString(R.string.format_pwd))
                    else -> updatePassWord(phone, code, new_pwd, confirm)
                }
            } else RxToast.info("手机号、密码、验证码不能为空！")
        }
    }

    //更新密码
    private fun updatePassWord(phone: String, code: String, pass: String, pass_again: String) {
        // The dialog stays up through both requests on success and is dismissed in the failure
        // branch below or in login's callback.
        loading.showD()
        val map = defaultHashMap()
        map["user_phone"] = phone
        map["new_pwd"] = pass
        map["confirm_pwd"] = pass_again
        map["smscode"] = code
        // The fourth argument is the md5 of the parameter map; login builds its call the same way.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FORGET_PASSWORD, map,
                Utils.md5(map), object : MyStringCallBack() {
            override fun success(result: String) {
                KLog.e("yxs", "登录返回：" + result)
                if (YxsUtils.getCode(result) == 100) {
                    // Logs in with the password that was just set, keeping the loading dialog
                    // visible.
                    login(phone, pass)  //登陆
                } else {
                    loading.dismiss()
                    RxToast.info(YxsUtils.getMessage(result))
                }
            }
        })
    }

    private fun login(phone: String, pass: String) {
        val map = defaultHashMap()
        map["user_phone"] = phone
        map["user_password"] = pass
        // Sends device identity, app version, model and SDK level together with the last known
        // coordinates.
        map["drivice_id"] = PhoneUtils.getPhoneIMEI(mActivity)
        map["version"] = AppUtils.getVersionName(mActivity)
        map["phone_lx"] = RxDeviceTool.getBuildBrandModel()
        map["phone_version"] = "${android.os.Build.VERSION.SDK_INT}"
        map["lat"] = Lat
        // These may still be empty if no location fix has arrived yet.
        map["lon"] = Lon
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LOGIN, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(result: String) {
                KLog.e("yxs", "登录返回：" + result)
                if (YxsUtils.getCode(result) == 100) {
                    FunctionUtils.loginSuccess(mActivity, result, phone)//储存用户信息
                    // After the user info is stored, the home tab titles are fetched. Their
                    // callback closes LoginActivity by class name and then opens the main
                    // activity.
                    FunctionUtils.getHomeTabTitle(mActivity) { mBaseUtils.UseNameFinishAct(LoginActivity::class.java.name); YxsDisplay.toMainActivity(mActivity, true) }//跳转界面
                } else RxToast.error("自动登录失败，请返回登录!")
                // Runs for both outcomes, which closes the dialog opened in updatePassWord.
                loading.dismiss()
            }
        }
        )
    }
}
