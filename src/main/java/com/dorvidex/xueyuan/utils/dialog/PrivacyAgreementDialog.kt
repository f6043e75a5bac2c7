/*
 * Shows a modal that cannot be cancelled and asks the user to accept the privacy terms. It spans
 * 80% of the window width and wires three views through setOnDoubleClickListener. One view opens
 * the terms page, one declines and closes the app's activities, and one accepts by posting to the
 * privacy endpoint. The dialog closes after accepting, and saves "1" under "privacy_agreement",
 * only when the server code is 100; any other code shows the server message as an error toast and
 * leaves the dialog open.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.baseutils.BaseUtils
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

class PrivacyAgreementDialog(val ctx: Activity) : AlertDialog(ctx, R.style.CustomDialog) {
    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Back presses and outside touches cannot dismiss it, so the user must pick one of the two
        // buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        var params: WindowManager.LayoutParams? = null
        rootView = View.inflate(ctx, R.layout.dialog_privacy_agreement, null)
        setContentView(rootView)
        // With a null window, params stays null and none of the size changes are applied.
        window?.let { params = it.attributes }
        params?.let {
            // With a 1080 px window this gives 864 px.
            it.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
        }
        params?.let {
            it.height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
        window?.let {
            // The changed attributes must be assigned back for the new size to take effect.
            it.attributes = params
        }

        rootView.findViewById<TextView>(R.id.Dialog_Privacy).setOnDoubleClickListener {
            YxsDisplay.toHtml(ctx, title = UIUtils.getString(R.string.privacy_agreement), url = "https://api.learnhub.example/declare.html")
        }

        rootView.findViewById<TextView>(R.id.Dialog_Privacy_NotAgreement).setOnDoubleClickListener {
            dismiss()
            // The dialog is dismissed before BaseUtils finishes every activity.
            BaseUtils.getInstance().finishAllActivity()
        }

        rootView.findViewById<TextView>(R.id.Dialog_Privacy_Agreement).setOnDoubleClickListener {
            agreement()
        }
    }


    /************************************************* 请求 *************************************************/

    /**
     * 同意隐私协议
     */
    private fun agreement() {
        val map = defaultHashMap()
        // The third argument is whatever Utils.md5 returns for the same map that is sent as the
        // request body.
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_PRIVACY_AGREEMENT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "同意隐私协议：$body")
                when (YxsUtils.getCode(body)) {
                    100 -> {
                        dismiss()
                        YxsSpUtils.putString("privacy_agreement", "1")
                    }
                    else -> RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }
}
