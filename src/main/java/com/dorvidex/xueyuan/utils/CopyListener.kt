/*
 * Click handler that runs the copy action and then dismisses the dialog it was given.
 */
package com.dorvidex.xueyuan.utils

import android.app.AlertDialog
import android.view.View

class CopyListener(
        //复制
        val copy: () -> Unit,
        //弹框
        val dialog: AlertDialog): (View) -> Unit {
    override fun invoke(it: View) {
        copy()
        dialog.dismiss()
    }
}
