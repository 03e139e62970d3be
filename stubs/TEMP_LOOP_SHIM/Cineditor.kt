// TEMPORARY shim for the loop build: removed when pending/com/navercorp/cineditor/Cineditor.kt compiles
package com.navercorp.cineditor

import android.content.Context
import android.content.Intent
import com.navercorp.cineditor.common.config.DeviceSupportCheckPolicy

object Cineditor {

    @JvmStatic
    @JvmOverloads
    fun isSupportedVideo(filePath: String, policy: DeviceSupportCheckPolicy? = null): Boolean = false

    @JvmStatic
    fun handleSuccess(data: Intent?, handler: (CineditorResult) -> Unit) {
        (data?.getSerializableExtra(EXTRA_CINEDITOR_RESULT) as? CineditorResult)?.let(handler)
    }

    @JvmStatic
    fun handleFail(data: Intent?, handler: (CineditorFailResult) -> Unit) {
        (data?.getSerializableExtra(EXTRA_CINEDITOR_FAIL_RESULT) as? CineditorFailResult)?.let(handler)
    }

    data class IntentBuilder(private val context: Context) {
        fun setInputFilePath(intputFilePath: String) = this
        fun setOutputDirPath(outputDirPath: String) = this
        fun setTranscodingOutputDirPath(transcodingOutputDirPath: String) = this
        fun setMaxDurationMs(maxDurationMs: Long) = this
        fun setMaxFileMbyteSize(maxFileSize: Int) = this
        fun setEnableMetaData(enableMetaData: Boolean) = this
        fun build(): Intent = Intent()
        fun build(postAction: (Intent) -> Unit) {
            postAction(build())
        }
    }

    const val EXTRA_CINEDITOR_RESULT: String = "cineditorResult"
    const val EXTRA_CINEDITOR_FAIL_RESULT: String = "cineditorFailResult"
}
