/*
 * Click handler that runs the report action and then dismisses the dialog it was given.
 */
package com.dorvidex.xueyuan.utils

import android.app.AlertDialog
import android.view.View

class ReportListener(
        //举报
        val report: () -> Unit,
        //弹框
        val dialog: AlertDialog): (View) -> Unit {
    override fun invoke(it: View) {
        report()
        dialog.dismiss()
    }
}
