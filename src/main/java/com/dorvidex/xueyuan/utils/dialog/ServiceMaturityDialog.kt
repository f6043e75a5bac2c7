/*
 * Shows a dismissible popup with a title and message, 80% of the window wide, with a close icon
 * behind setOnDoubleClickListener. Callers use show(title, msg), which shows the dialog first and
 * then fills in the two text views.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.baseutils.utils.YxsUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class ServiceMaturityDialog(val ctx: Context) : AlertDialog(ctx, R.style.CustomDialog) {
    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Back presses and outside touches both close it, as the close icon does.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        var params: WindowManager.LayoutParams? = null
        rootView = View.inflate(ctx, R.layout.dialog_service_maturity, null)
        setContentView(rootView)
        window?.let { params = it.attributes }
        params?.let {
            it.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
        }
        params?.let {
            it.height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
        window?.let { it.attributes = params }
        rootView.findViewById<ImageView>(R.id.Dialog_ServiceMaturity_Exit).setOnDoubleClickListener {
            dismiss()
        }
    }

    fun show(title: String?, msg: String?) {
        // show() runs onCreate on the first call, and that is where rootView is inflated, so it
        // must come before the text views are set.
        show()
        // Both texts are replaced only when neither is null or empty; otherwise the layout's
        // current text stays.
        if (this::rootView.isInitialized && !title.isNullOrEmpty() && !msg.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.Dialog_ServiceMaturity_Tips).text = msg
            rootView.findViewById<TextView>(R.id.Dialog_ServiceMaturity_Titles).text = title
        }
    }
}
