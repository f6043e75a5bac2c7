/*
 * Closes the given activity when the view it is attached to is clicked.
 */
package com.dorvidex.xueyuan.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * 退出
 */
class TitleFinishListener(
        //退出
        val activity: AppCompatActivity): (View) -> Unit {
    override fun invoke(it: View) {
        activity.finish()
    }
}
