package com.navercorp.cineditor.common.util

import android.os.StatFs
import java.io.File

object FileUtil {
    /**
     * A new file name in dir from the current time, with the given extension (mp4 when none).
     */
    fun generateOutputFilePath(dir: String, extension: String?): String {
        File(dir).mkdirs()
        val ext = if (extension.isNullOrEmpty()) "mp4" else extension
        return dir + File.separator + "cineditor_" + System.currentTimeMillis() + "." + ext
    }

    /**
     * Free bytes on the storage that holds dir.
     */
    fun getAvailableStorageSize(dir: String): Long {
        val file = File(dir).apply { mkdirs() }
        return StatFs(file.absolutePath).availableBytes
    }
}
