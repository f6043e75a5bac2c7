/*
 * Joins the strings with commas and no trailing comma, so [a, b] gives "a,b" and an empty list
 * gives "".
 */
package com.dorvidex.xueyuan.utils.Extension

fun List<String>.toYxsString(): String {
    val sb = StringBuilder()
    var string = ""

    if (this.size > 0) {
        this.forEach {
            sb.append("$it,")
        }
        if (sb.isNotEmpty()) string = sb.toString().substring(0, sb.length - 1)
    }
    return string
}
