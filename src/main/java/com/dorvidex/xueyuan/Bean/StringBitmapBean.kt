package com.dorvidex.xueyuan.Bean

import android.graphics.Bitmap

/**
 * One character of the signer's name and, once drawn, its signature bitmap.
 */
data class StringBitmapBean(var string: String, var bitmap: Bitmap?)
