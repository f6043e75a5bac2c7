/*
 * Reports and clears the app's cache: the internal cache directory always, and the external one
 * only while external storage is mounted. getTotalCacheSize adds up file lengths recursively and
 * turns the byte total into a short text, while clearAllCache empties both trees file by file and
 * keeps the top directories.
 */
package com.dorvidex.xueyuan.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 清除缓存：统计和清空应用的内部缓存目录和外部缓存目录（ACache 也存在内部缓存目录里）
 */
object CleanDataUtils {

    /**
     * 缓存总大小，例如 "1.25MB"
     */
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        // External storage is only counted while mounted; a null externalCacheDir adds 0 through
        // getFolderSize.
        if (isExternalMounted()) {
            size += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(size.toDouble())
    }

    /**
     * 清空缓存，缓存目录本身保留
     */
    fun clearAllCache(context: Context) {
        deleteDirContent(context.cacheDir)
        if (isExternalMounted()) {
            deleteDirContent(context.externalCacheDir)
        }
    }

    private fun isExternalMounted() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * Sums the sizes of all files under dir; a missing dir counts as 0.
     */
    private fun getFolderSize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0
        if (dir.isFile) return dir.length()
        var size = 0L
        // listFiles gives null for a directory it cannot read, which then adds nothing to the
        // total.
        dir.listFiles()?.forEach { size += getFolderSize(it) }
        return size
    }

    private fun deleteDirContent(dir: File?) {
        dir?.listFiles()?.forEach {
            // Children go first because File.delete fails on a directory that still has entries.
            if (it.isDirectory) deleteDirContent(it)
            it.delete()
        }
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals, e.g. 1310720 gives "1.25MB".
     */
    private fun getFormatSize(size: Double): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Below 1024 bytes the whole byte count is shown without decimals, e.g. 512.0 gives
        // "512B".
        if (unit == 0) return "${size.toLong()}${units[0]}"
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit]
    }
}
