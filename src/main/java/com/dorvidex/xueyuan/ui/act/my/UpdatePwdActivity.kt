/*
 * Lets a signed-in user change their password. The send button's listener reads the three fields
 * and checks them locally, and only when every check passes does it call updatePwd. updatePwd
 * posts the old and new passwords together with the stored user id. A response code of 100 logs
 * the user out, closes the settings screen and opens login; any other code shows the server's
 * message.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.LoginUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.act_update_pwd)
class UpdatePwdActivity : BaseCoreActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.resetPwd))

    }

    override fun initListener() {
        // Checks run in order: any empty field, then a new password that differs from the
        // confirmation, then the format; each failure shows its own toast and sends nothing.
        findViewById<TextView>(R.id.Act_UpdatePwd_Post).setOnDoubleClickListener {
            val oldPwd = findViewById<EditText>(R.id.Act_UpdatePwd_OldPwd).stringText()
            val newPwd = findViewById<EditText>(R.id.Act_UpdatePwd_newPwd).stringText()
            val pwd = findViewById<EditText>(R.id.Act_UpdatePwd_ConfirmPwd).stringText()
            if (oldPwd.isNotEmpty() && newPwd.isNotEmpty() && pwd.isNotEmpty()) {
                if (newPwd == pwd) {
                    // The new password must be 6 to 24 ASCII letters or digits and contain at
                    // least one of each: "abc123" passes, "123456" and "abcdef" fail the
                    // lookaheads, and "ab1" fails the length.
                    val reg = Regex("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,24}\$")
                    if (reg.matches(newPwd))
                        updatePwd(oldPwd, newPwd )
                    else
                        RxToast.info(UIUtils.getString(R.string.format_pwd))

                } else
                    RxToast.info(UIUtils.getString(R.string.pwd_inconsistency))

            } else
                RxToast.info(UIUtils.getString(R.string.Input_Null))

        }
    }

    override fun initData() {
    }

    private fun updatePwd(oldPwd: String, newPwd: String) {
        val param = defaultHashMap()
        // Read from shared preferences under "user_ID"; it is not checked for being empty before
        // sending.
        param["user_id"] = YxsSpUtils.getString("user_ID")
        param["old_pwd"] = oldPwd
        param["new_pwd"] = newPwd


        // The fourth argument is Utils.md5 over the whole map after all three entries are set, so
        // any parameter added later must be put in before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.UPDATE_PASSWORD, param, Utils.md5(param), object : MyStringCallBack() {
            override fun success(str: String) {
                KLog.e("yxs", "修改密码返回：$str")
                // Only code 100 takes the success path.
                if (YxsUtils.getCode(str) == 100) {
                    //退出当前到登录页
                    LoginUtils.logout(aCache)

                    mBaseUtils.UseNameFinishAct(SettingActivity::class.java.name)

                    RxToast.success(UIUtils.getString(R.string.update_Success))
                    YxsDisplay.toLoginActivity(mActivity, true)
                } else
                    RxToast.error(YxsUtils.getMessage(str))
            }
        })
    }

}
