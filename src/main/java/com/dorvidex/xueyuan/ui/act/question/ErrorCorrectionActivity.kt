/*
 * Error-report form for a question. It keeps the chosen correction category from a radio group and
 * checks that the report text is not empty. It then posts the report with ids taken from the
 * launch intent and the stored project id. A success code closes the screen; any other reply shows
 * the server message and leaves the form open.
 */
package com.dorvidex.xueyuan.ui.act.question

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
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
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_error_correction.*

@ContentView(R.layout.act_error_correction)
class ErrorCorrectionActivity: BaseCoreActivity() {
    // This stays "0" until the group reports a change. Any checked id other than the two matched
    // below also maps back to "0".
    var str = "0"

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, "试题纠错")
    }

    override fun initListener() {
        // Correction category sent as "jclb"
        Act_ErrorCorrection_Group.setOnCheckedChangeListener { _, checkId ->
            str = when (checkId) {
                R.id.Act_ErrorCorrection_Two -> "1"
                R.id.Act_ErrorCorrection_Three -> "2"
                else -> "0"
            }
        }
        Act_ErrorCorrection_Post.setOnDoubleClickListener {
            // When the text is empty, only a warning is shown and no request is made.
            if (Act_ErrorCorrection_Edit.stringText().isEmpty()){
                RxToast.warning("请输入纠错内容！")
            }else
                postMsg()
        }
    }

    private fun postMsg() {
        // The !! on the next use throws if the "bean_name" extra is absent. Because toString() is
        // called on a nullable String, a missing key is sent as the text "null" rather than left
        // out.
        val bundle = intent.getBundleExtra("bean_name")
        val hashMap = defaultHashMap()
        // This is the project id saved under "home_choose_project_id" in shared preferences.
        hashMap["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        hashMap["sj_id"] = bundle!!.getString("sj_id").toString()
        hashMap["st_id"] = bundle.getString("st_id").toString()
        hashMap["tx"] = bundle.getString("tx").toString()
        hashMap["nr"] = Act_ErrorCorrection_Edit.stringText()
        hashMap["jclb"] = str
        KLog.e("yxs","试题纠错使用参数：$hashMap")
        // The md5 signature is computed from the finished map, so every field must be put in
        // before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.ERROR_CORRECTION, hashMap, Utils.md5(hashMap), object : MyStringCallBack(){
            override fun success(response: String?) {
                KLog.e("yxs","纠错返回：$response")
                // Only code 100 counts as success. Any other code shows the server message and
                // keeps the form so the user can send again.
                if (YxsUtils.getCode(response) == 100){
                    YxsUtils.getMessage(YxsUtils.getMessage(response))
                    RxToast.success("纠错成功")
                    YxsDisplay.finish(mActivity)
                }else
                    RxToast.warning(YxsUtils.getMessage(response))
            }
        })
    }

    override fun initData() {
    }

}
