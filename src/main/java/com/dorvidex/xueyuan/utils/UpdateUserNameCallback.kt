/*
 * Handles the nickname update response. On code 100 it stores the nickname passed at construction,
 * runs the success action and dismisses the edit dialog. Otherwise it shows the server's message
 * as a warning and does not dismiss the dialog.
 */
package com.dorvidex.xueyuan.utils

import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel

class UpdateUserNameCallback(
        private val text: String,
        private val succ: () -> Unit,
        private val dialog: RxDialogEditSureCancel) : MyStringCallBack() {
    override fun success(body: String?) {
        KLog.e("yxs", "修改昵称返回：$body")
        if (YxsUtils.getCode(body) == 100) {
            YxsSpUtils.putString("user_nickname", text)
            succ()
            dialog.dismiss()
        } else {
            RxToast.warning(YxsUtils.getMessage(body))
        }
    }
}
