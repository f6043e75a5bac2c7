/*
 * Builds a confirm/cancel dialog from R.layout.dialog_question_submit, sized to a share of the
 * screen width. Both constructors run initView, which sets the layout and looks up the three text
 * views. The nested Builder collects content, button labels and a listener, and create() then
 * builds the dialog with R.style.CustomDialog and fills those views. Button clicks pass the dialog
 * itself to OnClickListener, so the listener decides whether to dismiss it.
 */
package com.dorvidex.xueyuan.utils.dialog.CommandDialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.example.baseutils.utils.ScreenUtil
import com.dorvidex.xueyuan.R

class QuestionSubmitDialog : Dialog {
    var tvConfirm: TextView? = null
    var tvCancel: TextView? = null
    var tvContent: TextView? = null




    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, themeStyle: Int) : super(context, themeStyle) {
        initView()
    }

    /**
     * The layout has to be set before the findViewById calls; otherwise they find nothing, the
     * fields stay null, and create() silently skips every ?. access on them.
     */
    private fun initView() {
        setContentView(R.layout.dialog_question_submit)//这行一定要写在前面
        setCanceledOnTouchOutside(true)
        val mWindow = window
        val lp = mWindow!!.attributes
        // The width is 86% of the screen width, truncated: a 1080 px screen gives 928 px, because
        // 928.8 is cut down by toInt().
        lp.width = (ScreenUtil.getScreenWidth(context) * 0.86).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        tvConfirm = findViewById<View>(R.id.Dialog_Confirm) as TextView?
        tvCancel = findViewById<View>(R.id.Dialog_Cancel) as TextView?
        tvContent = findViewById<View>(R.id.Dialog_Content) as TextView?

    }

    /**
     * 创建 Dialog
     */
    class Builder(val context: Context) {
        var content: String? = null

        var confirmText:String?=null
        var cancelText:String?=null

        var onClickListener: OnClickListener? = null

        /**
         * 设置点击事件
         *
         * @return Builder
         */
        fun setOnClickListener(onClickListener: OnClickListener): Builder {
            this.onClickListener = onClickListener
            return this
        }



        /**
         * 设置内容
         *
         * @return Builder
         */
        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        /**
         * 设置确定事件名
         *
         * @return Builder
         */
        fun setConfirmText(text:String): Builder {
            this.confirmText=text
            return this
        }

        /**
         * 设置取消事件名
         *
         * @return Builder
         */
        fun setCancelText(text:String): Builder {
            this.cancelText=text
            return this
        }

        /**
         * 创建 Dialog
         *
         * @return QuestionSubmitDialog
         */
        fun create(): QuestionSubmitDialog {
            val dialog = QuestionSubmitDialog(context, R.style.CustomDialog)
            // Null or empty content leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(content)) {
                dialog.tvContent?.text = content
            }
            // Only null falls back to the default labels; an explicit empty string gives a blank
            // button.
            dialog.tvConfirm?.text = confirmText?:"确认"
            dialog.tvCancel?.text = cancelText?:"取消"
            // Without a listener the buttons do nothing and do not close the dialog. The lambdas
            // read the Builder's listener at click time, so a later setOnClickListener on this
            // Builder still takes effect.
            if (null != onClickListener) {
                dialog.tvConfirm?.setOnClickListener { onClickListener?.onConfirmClick(dialog) }
                dialog.tvCancel?.setOnClickListener { onClickListener?.onCancelClick(dialog) }
            }
            return dialog
        }
    }

    interface OnClickListener {
        /**
         * ConfirmClick
         * @param dialog
         */
        fun onConfirmClick(dialog: Dialog?)

        /**
         * CancelClick
         * @param dialog
         */
        fun onCancelClick(dialog: Dialog?)
    }
}
