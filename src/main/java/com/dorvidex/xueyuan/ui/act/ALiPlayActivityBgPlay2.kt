/*
 * A singleton function object that creates a new BGPlayServiceUtils each time it is invoked.
 */
package com.dorvidex.xueyuan.ui.act

import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils

internal object ALiPlayActivityBgPlay2 : (() -> BGPlayServiceUtils) {
    override fun invoke(): BGPlayServiceUtils {
        return BGPlayServiceUtils()
    }
}
