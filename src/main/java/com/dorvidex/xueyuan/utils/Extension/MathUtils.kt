/*
 * Subtracts one decimal string from another as BigDecimal, truncating the result to two places.
 */
package com.dorvidex.xueyuan.utils.Extension

import java.math.BigDecimal

fun String.sub(string: String): BigDecimal =
        try {
            // A negative or unparsable subtrahend returns the receiver unchanged and unscaled;
            // otherwise "5.678".sub("1") gives 4.678, truncated to 4.67.
            if (string.toDouble()<0){
                BigDecimal(this)
            }else{
                BigDecimal(this)
                        .subtract(BigDecimal(string))
                        .setScale(2, BigDecimal.ROUND_DOWN)
            }
        } catch (e: NumberFormatException) {
            BigDecimal(this)
        }

// The same subtraction called with both numbers as arguments.
fun Any.sub(minuend: String, subtrahend: String): BigDecimal = minuend.sub(subtrahend)
