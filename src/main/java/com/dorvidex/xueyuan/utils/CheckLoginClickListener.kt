package com.dorvidex.xueyuan.utils

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.example.baseutils.BaseUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.dialog.RxDialogSure
import com.dorvidex.xueyuan.ui.act.MainActivity

class CheckLoginClickListener(dialogSure: RxDialogSure, private val activity: Activity) : View.OnClickListener {
    private val dialog = dialogSure

    /**
     * The prompt is dismissed first, then the activities are finished, and then login opens with
     * type "splash".
     */
    override fun onClick(v: View) {
        dialog.dismiss()
        KLog.e("yxs", "MainActivity：${MainActivity::class.java.name}")
        //强制重新登录
        BaseUtils.getInstance().finishActivity()
        val data = Bundle()
        data.putString("type", "splash")
        // The false flag and the "splash" bundle are passed unchanged to toLoginActivity.
        YxsDisplay.toLoginActivity(activity, false, data)
    }
}
