/*
 * Handles the nickname edit dialog's buttons. Sure rejects an exactly empty input with a warning;
 * otherwise it sends the entered text through FunctionUtils.updateUserName and closes the dialog.
 * Cancel just closes it.
 */
package com.dorvidex.xueyuan.utils

import com.vondear.rxtools.view.RxToast
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel
import com.dorvidex.xueyuan.utils.Extension.stringText

class UpdateUserNameDialogListener(
        //对话框
        val dialogEditSureCancel: RxDialogEditSureCancel,
        //修改成功
        val succ: () -> Unit): RxDialogEditSureCancel.OnDialogClickListener{
    override fun Sure() {
        if (dialogEditSureCancel.editText.text.toString() == "") {
            RxToast.warning("请输入昵称")
            return
        }
        FunctionUtils.updateUserName(dialogEditSureCancel.editText.stringText(),dialogEditSureCancel){
            succ()
        }
        // The dialog closes as soon as the request is sent, not when the response arrives;
        // whitespace-only input passes the check above.
        dialogEditSureCancel.dismiss()
    }

    override fun Cancel() {
        dialogEditSureCancel.dismiss()
    }

}
