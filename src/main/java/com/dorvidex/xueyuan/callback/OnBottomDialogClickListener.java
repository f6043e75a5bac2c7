/*
 * Listener with two no-argument actions, one for sum and one for submit.
 */
package com.dorvidex.xueyuan.callback;

public interface OnBottomDialogClickListener {
    void onSumClick();
    void onSubmitClick();
}
