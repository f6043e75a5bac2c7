/*
 * Shows a notice that a course was already bought, at 80% of the window width with wrapping
 * height. Back press cancels it but touching outside does not, and its one button closes it.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.baseutils.utils.YxsUtils
import com.dorvidex.xueyuan.R

class AlreadyBoughtCourseDialog(val ctx: Context) : AlertDialog(ctx, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val view: View = LayoutInflater.from(ctx).inflate(R.layout.dialog_already_bought_course, null, false)
        setContentView(view)
        window?.attributes?.let {
            it.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The edited attributes object is assigned back so the window applies the new width
            // and height.
            window?.attributes = it
        }
        view.findViewById<TextView>(R.id.Dialog_AlreadyBought_I_know).setOnClickListener {//我知道了
            dismiss()
        }
    }
}
