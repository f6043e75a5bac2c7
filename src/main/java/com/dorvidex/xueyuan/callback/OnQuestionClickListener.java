/*
 * Callback pair that each take a page position: one to go to it, one for the next page.
 */
package com.dorvidex.xueyuan.callback;

public interface OnQuestionClickListener {
    void onPageAt(int position);
    void onPageNext(int position);
}
