/*
 * Confirmation screen for signing in to the online school on another device with a scanned code.
 * The OK button posts the code token, the stored phone and user id, a status of "1" and the app
 * version code to the confirm-login endpoint. The screen closes only when the code is 100 and the
 * message equals 登录成功; any other reply shows its message as a warning. Cancel just closes the
 * screen. The launching intent must carry a "bean_name" bundle with an "md5" entry.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls

import kotlinx.android.synthetic.main.act_login_computer.*

/**
 * 功能：网校登录
 */
@ContentView(R.layout.act_login_computer)
class LoginComputerActivity : BaseCoreActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(
            mActivity,
            UIUtils.getString(R.string.sure_login)
        )
    }

    override fun initData() {
    }

    override fun initListener() {
        Activity_LoginComputer_Ok.setOnDoubleClickListener {// 网校登录
            KLog.e("yxs", "点击网校登录")
            loginComputer()
        }
        Activity_LoginComputer_cancel.setOnDoubleClickListener {
            mActivity.finish()
        }
    }

    private fun loginComputer() {
        KLog.e("yxs", "点击网校登录params")
        // Starts from an empty map instead of defaultHashMap, so only these five fields are sent
        // and passed to Utils.md5.
        val params: MutableMap<String, String> = HashMap()
        val bundleExtra = intent.getBundleExtra("bean_name")
        // Throws if the intent has no "bean_name" bundle; a missing "md5" entry turns into the
        // text "null" through toString.
        params["qrcodeuid"] = bundleExtra!!.getString("md5").toString()
        params["user_phone"] =
            YxsSpUtils.getString("user_phone")
        params["status"] = "1"
        params["user_id"] = YxsSpUtils.getString("user_ID")
        // The request sends the numeric version code, while the log below prints the version name.
        params["version"] = AppUtils.getVersionCode(mActivity).toString()
        KLog.e("yxs", "获取的版本号：${AppUtils.getVersionName(mActivity)!!}")
        // Writes the same request data to both Log and KLog; user_id is not included in either
        // line.
        Log.e(
            "yxs", "网校登陆传输的数据:qrcodeuid==${intent.getBundleExtra("bean_name")!!.getString("md5")
                .toString()}==" +
                    "user_phone==${YxsSpUtils.getString("user_phone")}" +
                    "===status===${1}" +
                    "=====version====${AppUtils.getVersionCode(mActivity)}"
        )
        KLog.e(
            "yxs", "网校登陆传输的数据:qrcodeuid==${intent.getBundleExtra("bean_name")!!.getString("md5")
                .toString()}==" +
                    "user_phone==${YxsSpUtils.getString("user_phone")}" +
                    "===status===${1}" +
                    "=====version====${AppUtils.getVersionCode(mActivity)}"
        )
        Log.e("yxs", "网校登陆地址" + Urls.SURE_LOGIN_COMPUTER)
        MyOkGoUtils.getInstance().postloadData(
            mActivity, Urls.SURE_LOGIN_COMPUTER, params, Utils.md5(params),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    Log.e("yxs", "网校登陆传输的数据:返回的数据${body.toString()}")
                    // Code 100 is not enough by itself: a code-100 reply whose message differs
                    // from 登录成功 is shown as a warning and the screen stays open.
                    if (YxsUtils.getCode(body) == 100) {
                        if (YxsUtils.getMessage(body).equals("登录成功")) {
                            RxToast.success("登录成功")
                            finish()
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    } else {
                        RxToast.warning(YxsUtils.getMessage(body))
                    }
                }
            })
    }
}
