/*
 * Shows a share prompt, 80% of the window wide, with a background image, a title, a message and a
 * share button. onCreate inflates rootView and wires the close icon and the share button. The
 * share button forwards to the OnClickShare set through setShareListener. Each setter looks up
 * views in rootView, so it must run after show() has triggered onCreate, or the lateinit access
 * throws.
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
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class ShareDialog(val ctx: Context) : AlertDialog(ctx, R.style.CustomDialog) {
    lateinit var rootView: View
    private var onClickShare: OnClickShare? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        // Back presses cancel it, but outside touches do not.
        setCanceledOnTouchOutside(false)
        var params: WindowManager.LayoutParams? = null
        rootView = View.inflate(ctx, R.layout.dialog_share, null)
        setContentView(rootView)
        window?.let { params = it.attributes }
        params?.let {
            it.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
        }
        params?.let {
            it.height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
        window?.let {
            it.attributes = params
        }

        rootView.findViewById<ImageView>(R.id.Dialog_Share_Close).setOnDoubleClickListener {
            dismiss()
        }

        rootView.findViewById<TextView>(R.id.Dialog_Share).setOnDoubleClickListener {
            // Until setShareListener is called, pressing share does nothing and the dialog stays
            // open.
            onClickShare?.click()
        }
    }

    /**
     * res is passed unchanged to GlideUtils, which loads it into the background view.
     */
    fun setTopBackGround(res: Any) {
        GlideUtils.load(ctx, res, rootView.findViewById<ImageView>(R.id.Dialog_Share_BG))
    }

    fun setTitleText(title: String) {
        rootView.findViewById<TextView>(R.id.Dialog_Share_Title).text = title
    }

    fun setMessageText(msg: String) {
        rootView.findViewById<TextView>(R.id.Dialog_Share_Message).text = msg
    }

    /**
     * With no argument it resets to R.mipmap.bg_determine.
     */
    fun setShareButtonBackGround(res: Int = R.mipmap.bg_determine) {
        rootView.findViewById<TextView>(R.id.Dialog_Share).setBackgroundResource(res)
    }

    fun setShareListener(clickShare: OnClickShare) {
        this.onClickShare = clickShare
    }

    interface OnClickShare {
        fun click()
    }
}
