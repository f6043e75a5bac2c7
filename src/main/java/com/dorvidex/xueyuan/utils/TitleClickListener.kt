/*
 * Forwards a title click to the supplied callback with the clicked view.
 */
package com.dorvidex.xueyuan.utils

import android.view.View

class TitleClickListener(
        val click: (it: View) -> Unit) : (View) -> Unit {
    override fun invoke(it: View) {
        click(it)
    }
}
