/*
 * Plain Dialog subclass whose one-argument constructor applies the R.style.yxsdialog theme; the
 * others pass a chosen theme, or a cancelable flag and cancel listener, straight to Dialog.
 */
package com.dorvidex.xueyuan.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorvidex.xueyuan.R;

public class NoBackDialog extends Dialog {

    public NoBackDialog(Context context) {
        super(context, R.style.yxsdialog);
    }

    public NoBackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NoBackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
