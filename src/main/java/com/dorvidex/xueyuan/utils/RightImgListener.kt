/*
 * Forwards a click to the callback, casting the view to ImageView; any other view type throws on
 * the cast.
 */
package com.dorvidex.xueyuan.utils

import android.view.View
import android.widget.ImageView

/**
 * 右侧图片点击监听
 */
class RightImgListener(
        val click: (image: ImageView) -> Unit) : (View) -> Unit {
    override fun invoke(it: View) {
        click(it as ImageView)
    }
}
