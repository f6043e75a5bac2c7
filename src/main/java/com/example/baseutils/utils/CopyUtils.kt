/*
 * Puts plain text or a URI on the system clipboard and reads back only the first item of the
 * primary clip. Each call looks up ClipboardManager from the given context and holds no state, so
 * a write replaces whatever clip was there. The reads check presence, item count and MIME type
 * before touching the item, and fall back to an empty string or null.
 */
package com.example.baseutils.utils

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri

object CopyUtils {
    /**
     * String的复制黏贴
     */
    fun copyString(context: Context, label: String? = "描述", msg: String) {
        // 得到剪贴板管理器
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText(label, msg)
        // 将ClipData内容放到系统剪贴板里。
        cmb.primaryClip = mClipData
    }

    /**
     * Uri的复制黏贴
     */
    fun copyUri(context: Context, uri: Uri) {
        // 得到剪贴板管理器
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //新建普通Uri类型ClipData
        val mClipData = ClipData.newUri(context.contentResolver, "uri", uri)
        //将ClipData内容放到系统剪贴板里
        cmb.primaryClip = mClipData
    }

    /**
     * String的复制黏贴
     */
    fun pasteString(context: Context): String {
        // Stays empty when there is no clip, no item, no plain-text MIME type or no text, so
        // callers cannot tell these cases apart.
        var paste = ""
        // 得到剪贴板管理器
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (cmb.hasPrimaryClip() && cmb.primaryClip != null) {//cmb剪贴数据
            if (cmb.primaryClip!!.itemCount > 0) {//存在剪贴数据
                val description = cmb.primaryClipDescription!!   //得到剪贴数据描述
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    // Only the first item is read; extra items in a multi-item clip are ignored.
                    val item = cmb.primaryClip!!.getItemAt(0)
                    if (item != null && item.text != null) {//itemCount默认为1，item取值为0，不为null成功获取文本
                        paste = item.text.toString()
                    }
                }
            }
        }
        return paste
    }

    /**
     * 获取Uri
     */
    fun pasteUri(context: Context):Uri? {
        var paste:Uri? = null
        // 得到剪贴板管理器
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (cmb.hasPrimaryClip() && cmb.primaryClip != null) {
            if (cmb.primaryClip!!.itemCount > 0) {
                // 此处是判断 Uri 类型
                if (cmb.primaryClip!!.getItemAt(0) != null) {
                    val item = cmb.primaryClip!!.getItemAt(0)
                    if (item.uri != null) {
                        // An item with a URI is still dropped unless the description lists
                        // text/uri-list, giving null.
                        if (cmb.primaryClipDescription!!.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)) {
                            //itemCount默认为1，通过item取出的Uri不为null则成功获取
                            paste = cmb.primaryClip!!.getItemAt(0).uri
                        }
                    }
                }
            }
        }
        return paste
    }

}
