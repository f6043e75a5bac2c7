/*
 * Daily clock-in card that shows a day, year, lunar date, a quote and an image, sized to 80% of
 * the window width. setData opens the dialog itself when needed before filling the views, because
 * rootView is only assigned in onCreate, which runs on the first show.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class ClockInDialog(val ctx: Context) : AlertDialog(ctx, R.style.CustomDialog) {
    /**
     * Assigned only in onCreate; reading it earlier throws because it is still uninitialized.
     */
    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        val window: Window? = window
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        rootView = View.inflate(ctx, R.layout.dialog_clock_in, null)
        setContentView(rootView)
        window?.attributes?.let {
            it.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = it
        }

        rootView.findViewById<ImageView>(R.id.Dialog_ClockIn_Exit).setOnDoubleClickListener {
            dismiss()
        }

    }

    fun setData(year: String, day: String, lunar: String, img: String, chickenSoup: String) {
        // Showing first makes sure onCreate has inflated rootView before the lookups below.
        // Calling again while already open just refreshes the contents.
        if (!isShowing) show()
        rootView.findViewById<TextView>(R.id.Dialog_ClockIn_Day).text = day
        rootView.findViewById<TextView>(R.id.Dialog_ClockIn_Year).text = year
        rootView.findViewById<TextView>(R.id.Dialog_ClockIn_ChickenSoup).text = chickenSoup
        rootView.findViewById<TextView>(R.id.Dialog_ClockIn_Lunar).text = lunar
        GlideUtils.load(context, img, rootView.findViewById<ImageView>(R.id.Dialog_ClockIn_Img))
    }
}
