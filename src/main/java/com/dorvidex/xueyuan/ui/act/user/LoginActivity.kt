/*
 * Runs the phone-and-password sign-in screen. initView reads the launch bundle and restores a
 * remembered phone number, and initData starts a location lookup whose callback fills Lat and Lon.
 * initListener wires the buttons: the login button checks both fields and calls login. login
 * builds a parameter map and posts it to Urls.LOGIN with an md5 of that map. On code 100 it stores
 * the session and loads the home tab titles, then either finishes or opens the main screen,
 * depending on isNeedFinish.
 */
package com.dorvidex.xueyuan.ui.act.user

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.RxAppTool
import com.vondear.rxtools.RxDeviceTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_login.*

@ContentView(R.layout.act_login)
class LoginActivity : BaseCoreActivity() {
    // Set to true only when the launch bundle's type is "display". After a successful login this
    // makes the screen finish instead of opening the main screen.
    var isNeedFinish=false
    private var isSeePass = false
    // Lat and Lon stay empty strings until the location callback fires, so a login made before
    // then sends empty lat and lon values.
    private var Lat = ""
    private var Lon = ""
    // Mirrors the remember-phone checkbox. It is written to is_remember_phone in each success
    // callback, and initView reads that flag on the next visit.
    var isRememberPhone = true

    override fun initView(savedInstanceState: Bundle?) {
        YxsSpUtils.putBoolean("first_in", false)
        Act_Login_Version.text = "v " + RxAppTool.getAppVersionName(mActivity)
        val bl = intent?.getBundleExtra("bean_name")
        // This uses plain let rather than ?.let, so the block runs even without a bundle. A null
        // type matches no branch, and "splash" changes nothing.
        bl?.getString("type").let {
            when (it) {
                "splash" -> {}
                "display" -> {
                    isNeedFinish=true
                }
            }
        }
        // The clear button is shown directly here because filling the field in code should also
        // offer clearing.
        if (YxsSpUtils.getBoolean("is_remember_phone")) {
            Act_Login_ED_Phone.setText(YxsSpUtils.getString("user_remember_phone"))
            Act_Login_CleanPhone.visi()
        }
    }

    override fun initData() {
        // 获取地理位置
        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc {
            override fun succ(latitude: Double, longitude: Double) {
                // Appending an empty string only turns the Double into its text form, e.g. 31.2
                // becomes "31.2".
                Lon = longitude.toString() + ""
                Lat = latitude.toString() + ""
            }
        }).start()
        FunctionUtils.getServerBaseUrl(mActivity)
    }

    override fun initListener() {
        KLog.e("yxs","基础网址："+Urls.ACTIVITY_ALL_IMAGE_COLOR)
        Act_Login.setOnDoubleClickListener {
            val phone = Act_Login_ED_Phone.stringText()
            val pass = Act_Login_ED_Pass.stringText()
            // Both fields must be non-empty. Otherwise only a toast appears and no request is
            // sent.
            if (phone.isNotEmpty() && pass.isNotEmpty()){
                login(phone, pass)
            }else{
                RxToast.info("手机号、密码不能为空！")
            }
        }
        Act_Login_ForgetPass.setOnDoubleClickListener {
            YxsDisplay.toForgetPassActivity(mActivity, false)
        }
        Act_Login_ToRegister.setOnDoubleClickListener {
            YxsDisplay.toRegisterActivity(mActivity, false,intent.getBundleExtra("bean_name"))
        }
        // The browse-without-login path shows the loading dialog and opens the main screen without
        // any request.
        Act_Login_ToLook.setOnDoubleClickListener {
            loading.showD()
            YxsDisplay.toMainActivity(mActivity, true)
        }
        Act_Login_RememberPhone.setOnCheckedChangeListener { buttonView, isChecked ->
            isRememberPhone = isChecked
        }
        // This runs after the listener is attached, so isRememberPhone is set to true each time
        // the screen opens, whatever was stored before.
        Act_Login_RememberPhone.isChecked = true
        Act_Login_ED_SeePass.setOnDoubleClickListener{
            // isSeePass tracks the current mode. Each tap swaps between masked and plain text and
            // changes the eye icon to match.
            if (isSeePass){
                Act_Login_ED_SeePass.setImageResource(R.mipmap.close_eyes)
                Act_Login_ED_Pass.transformationMethod = PasswordTransformationMethod.getInstance()
                isSeePass=false
            }else{
                Act_Login_ED_SeePass.setImageResource(R.mipmap.open_eyes)
                Act_Login_ED_Pass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                isSeePass=true
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            Act_Login_ED_Pass.setSelection(Act_Login_ED_Pass.stringText().length)
        }

        Act_Login_ED_Phone.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The clear button is visible only while the phone field has text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    Act_Login_CleanPhone.visi()
                } else {
                    Act_Login_CleanPhone.gone()
                }
            }
        })

        Act_Login_CleanPhone.setOnDoubleClickListener {
            // Clearing the phone number also clears the password.
            Act_Login_ED_Phone.setText("")
            Act_Login_ED_Pass.setText("")
        }
    }

    private fun login(phone: String, pass: String) {
        Log.e("yxs","登录唯一ID："+ PhoneUtils.getPhoneIMEI(mActivity))
        loading.showD()
        loading.setText(UIUtils.getString(R.string.login_loading))
        // The map starts with the common entries from defaultHashMap, and the login fields are
        // added on top.
        val map = defaultHashMap()
        map["user_phone"] = phone
        map["user_password"] = pass
        //手机唯一id
        map["drivice_id"] = PhoneUtils.getPhoneIMEI(mActivity)
        // 本机app版本名
        map["version"] = AppUtils.getVersionName(mActivity)
        map["phone_lx"] = RxDeviceTool.getBuildBrandModel()
        // 手机系统版本号
        map["phone_version"] = android.os.Build.VERSION.SDK_INT.toString()
        map["lat"] = Lat
        map["lon"] = Lon

        // Map minus a key returns a new map, so the log leaves out the password while the request
        // map keeps it.
        KLog.e("yxs","登陆使用参数："+(map - "user_password").toString())
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.LOGIN, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs","登录返回："+body)
                    YxsSpUtils.putBoolean("is_remember_phone", isRememberPhone)
                    // Only code 100 counts as success. Navigation waits for the home tab titles
                    // callback, and any other code shows the server message.
                    if (YxsUtils.getCode(body)==100){
                        FunctionUtils.loginSuccess(mActivity,body,phone)
                        FunctionUtils.getHomeTabTitle(mActivity){
                            when(isNeedFinish){
                                true -> YxsDisplay.finish(mActivity)
                                else ->  YxsDisplay.toMainActivity(mActivity, true)
                            }
                        }
                    }else{
                        RxToast.info(YxsUtils.getMessage(body))
                    }
                    // This dismiss runs on both branches, right after the tab title request
                    // starts, so the dialog can close before navigation happens.
                    loading.dismiss()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returned data is only logged; no result is acted on.
        if (data != null) {
            KLog.e("yxs", "微信登陆返回：" + data.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This dismisses any loading dialog still showing from the guest path or a pending login
        // when the activity is destroyed.
        loading.dismiss()
    }
}
