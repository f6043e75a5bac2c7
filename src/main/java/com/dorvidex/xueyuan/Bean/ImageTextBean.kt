/*
 * Pairs an image resource id with a label for one menu row.
 */
package com.dorvidex.xueyuan.Bean

data class ImageTextBean (var img:Int, var text :String)
