/*
 * Shows the details of a face-to-face class and lets the user book it or confirm attendance.
 * initView reads the class id and wires the title bar's finish action. initData posts the detail
 * request, and on success setData fills the views and hands the server's is_yy state to
 * refreshButtonState. Tapping the button sends the appointment request, and the state it returns
 * is stored, sent back to the caller with result code 8, and used to redraw the button. isSuccess
 * and successState are shared between the click listener and the title-bar finish callback.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.Bean.FaceTeachDetailsBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import com.dorvidex.xueyuan.utils.dialog.ShareDialog
import kotlinx.android.synthetic.main.act_face_teach_appointment.*

@ContentView(R.layout.act_face_teach_appointment)
class FaceTeachAppointmentActivity : BaseCoreActivity() {
    override fun initView(mSavedInstanceState: Bundle?) {
        shareDialog = ShareDialog(mActivity)
        // Both the "bean_name" bundle and its "classID" are force-unwrapped, so the activity
        // throws if the caller omits either.
        faceID = intent.getBundleExtra("bean_name")!!.getString("classID")!!
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.face_appointment)) {
            // A result is set on title-bar close only once an appointment call has succeeded;
            // otherwise the caller gets no result from this path.
            if (isSuccess) {
                setResult(8, Intent().putExtra("state", successState))
            }
        }
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        setOnDoubleClickListener(Act_FaceTeach_toAppointment) {
            // Also force-unwraps the "state" entry of the launch bundle. The callback receives the
            // new state string returned by the appointment call.
            GetDataUtils.faceLiveAppointment(2, faceID, intent.getBundleExtra("bean_name")!!.getString("state")!!) {
                isSuccess = true
                successState = it
                // Only states "1" and "2" show the dialog; any other returned state just sets the
                // result and refreshes the button.
                if (it == "1" || it == "2") {
                    shareDialog.show()
                    if (it == "1") {
                        shareDialog.setMessageText("保持手机畅通，我们会电话联系您\n新知学苑，专注教育十三年")
                    } else {
                        shareDialog.setTitleText("上课成功")
                        shareDialog.setMessageText("学习·遇见更美好的自己\n新知学苑，专注教育十三年")
                    }
                    // This runs after both branches, so the dialog title always ends as the
                    // orderSuccess string, even for state "2".
                    shareDialog.setTitleText(UIUtils.getString(R.string.orderSuccess))
                    shareDialog.setTopBackGround(R.mipmap.bg_make_an_appointment)
                    shareDialog.setShareButtonBackGround()
                }
                // The result is set here right away, so leaving by the system back key still
                // reports the new state.
                setResult(8, Intent().putExtra("state", successState))
                refreshButtonState(it)
            }
        }
    }

    private fun requestData() {
        //获取详情
        val map = defaultHashMap()
        // Uses the same "classID" entry as faceID.
        map["id"] = intent.getBundleExtra("bean_name")!!.getString("classID")!!
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FACE_TEACH_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(string: String) {
                KLog.e("yxs", "面授课详情返回：$string")
                // A code of 100 counts as success and reveals the five content views; any other
                // code hides them and shows an error message with a placeholder image.
                if (YxsUtils.getCode(string) == 100) {
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Live_Title, R.id.Act_Live_RecyclerView, R.id.Act_Live_TopImage, R.id.Act_Live_Scroll, R.id.Act_Live_BottomLayout))
                    val bean = YxsUtils.gsonUtils(string, FaceTeachDetailsBean::class.java) as FaceTeachDetailsBean
                    setData(bean.data)
                } else {
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Live_Title, R.id.Act_Live_RecyclerView, R.id.Act_Live_TopImage, R.id.Act_Live_Scroll, R.id.Act_Live_BottomLayout), UIUtils.getString(R.string.UnKnown_error), R.mipmap.no_face_class)
                }
            }
        })
    }

    private fun setData(bean: FaceTeachDetailsBean.DataBean) {
        Act_FaceTeach_Title.text = bean.title
        Act_FaceTeach_msg.text = "简介：" + bean.brief
        Act_FaceTeach_Time.text = YxsUtils.SetTextColor("上课时间：${bean.ms_sj}", 0, bean.ms_sj.length, "#333333")
        Act_FaceTeach_Address.text = YxsUtils.SetTextColor("上课地点：${bean.address}", 0, bean.address.length, "#333333")
        Act_FaceTeach_Teacher.text = YxsUtils.SetTextColor("主讲老师：${bean.ms_ls}", 0, bean.ms_ls.length, "#333333")
        GlideUtils.load(mActivity, bean.ms_xcimg, Act_FaceTeach_Introduce)
        // is_yy uses the same "0" to "3" states as the appointment callback.
        refreshButtonState(bean.is_yy)
    }

    // "1" and "2" disable the button. "0" and "3" never re-enable it, so a disabled button stays
    // disabled. Any other value leaves the button unchanged.
    fun refreshButtonState(state: String) {
        when (state) {
            "0" -> {
                Act_FaceTeach_toAppointment.text = UIUtils.getString(R.string.toOrder)
                Act_FaceTeach_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.blue_2595e4))
            }
            "1" -> {
                Act_FaceTeach_toAppointment.text = UIUtils.getString(R.string.alreadyToOrder)
                Act_FaceTeach_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.black_999999))
                Act_FaceTeach_toAppointment.isEnabled = false
            }
            "2" -> {
                Act_FaceTeach_toAppointment.text = UIUtils.getString(R.string.alreadySure)
                Act_FaceTeach_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.black_999999))
                Act_FaceTeach_toAppointment.isEnabled = false
            }
            "3" -> {
                Act_FaceTeach_toAppointment.text = "确认上课"
                Act_FaceTeach_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.blue_2595e4))
            }
        }
    }

    private var isSuccess: Boolean = false      //是否成功
    var faceID = ""      //面授ID
    // Remains "-1" until an appointment call succeeds.
    private var successState = "-1"      //预约成功之后的状态
    // Only delegates, so the back key is not intercepted here.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    // Created in initView, which must run before the button listener can fire.
    lateinit var shareDialog: ShareDialog
}
