/*
 * Builds a dialog showing a course's title, teacher and address, a QR code holding the user and
 * course ids, and whether the user has signed in. rootView exists only after onCreate, which runs
 * on the first show. setData calls show itself, while setState does nothing until then. Null text
 * fields from the bean show as empty text.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.view.RxQRCode
import com.dorvidex.xueyuan.Bean.FaceTeachBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import org.json.JSONObject

/**
 * 面授课签到二维码：显示课程信息和学员本人的签到二维码，供老师扫码签到。
 * 签到状态由调用方轮询，签到成功后通过 setState("1") 切换成已签到。
 */
class FaceTeachQrCodeDialog(val ctx: Activity) : AlertDialog(ctx, R.style.CustomDialog) {
    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        val window: Window? = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        rootView = View.inflate(ctx, R.layout.dialog_face_teach_qrcode, null)
        setContentView(rootView)
        window?.attributes?.let {
            // The dialog takes 80% of the window width, e.g. 1080 gives 864; height follows the
            // content.
            it.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back is what applies the changed size to the window.
            window.attributes = it
        }
        rootView.findViewById<TextView>(R.id.Dialog_FaceQrCode_Close).setOnDoubleClickListener {
            dismiss()
        }
    }

    /**
     * Shows the dialog first if needed, because rootView is assigned in onCreate. The code holds
     * the signed-in user's id and the course id, e.g. {"user_id":"12","course_id":"34"}.
     */
    fun setData(bean: FaceTeachBean.DataBean) {
        if (!isShowing) show()
        rootView.findViewById<TextView>(R.id.Dialog_FaceQrCode_Title).text = bean.title
        rootView.findViewById<TextView>(R.id.Dialog_FaceQrCode_Teacher).text = "授课老师：${bean.teacher ?: ""}"
        rootView.findViewById<TextView>(R.id.Dialog_FaceQrCode_Address).text = "上课地点：${bean.address ?: ""}"
        val content = JSONObject()
            .put("user_id", YxsSpUtils.getString("user_ID"))
            .put("course_id", bean.course_id ?: "")
            .toString()
        rootView.findViewById<ImageView>(R.id.Dialog_FaceQrCode_Img).setImageBitmap(RxQRCode.creatQRCode(content))
        // A missing is_sign becomes "", which shows the waiting state.
        setState(bean.is_sign ?: "")
    }

    /**
     * 签到状态："1" 已签到，其他为等待扫码
     */
    fun setState(state: String) {
        if (!this::rootView.isInitialized) return
        // Only exactly "1" counts as signed; "0", "" or any other value shows the prompt.
        val signed = state == "1"
        rootView.findViewById<TextView>(R.id.Dialog_FaceQrCode_State).text =
            if (signed) "已签到" else "请出示二维码给老师扫码签到"
        // A signed code is faded out so it is not shown for scanning again.
        rootView.findViewById<ImageView>(R.id.Dialog_FaceQrCode_Img).alpha = if (signed) 0.3f else 1f
    }
}
