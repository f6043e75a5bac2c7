/*
 * A singleton factory that returns a new mutable list of four tab titles on every call.
 */
package com.dorvidex.xueyuan.ui.act

internal object ALiPlayActivityMTitles2 : (() -> MutableList<String>) {
    override fun invoke(): MutableList<String> {
        return mutableListOf("目录", "简介", "相关", "答疑")
    }
}
