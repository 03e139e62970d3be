/*
 * Public entry point to the video editor. It checks whether a file can be edited, stores the
 * caller's configuration delegate on the shared Configuration object, builds the Intent that
 * launches CineditorActivity, and reads outcomes back from a returned Intent. A caller fills an
 * IntentBuilder and starts the built Intent. It then passes the returned data to handleSuccess or
 * handleFail, which look for results under the two extra keys defined at the bottom.
 */
package com.navercorp.cineditor

import android.content.Context
import android.content.Intent
import com.navercorp.cineditor.common.Constants
import com.navercorp.cineditor.common.config.CineditorConfigDelegate
import com.navercorp.cineditor.common.config.Configuration
import com.navercorp.cineditor.common.config.ConfigurationData
import com.navercorp.cineditor.common.config.DeviceSupportCheckPolicy
import com.navercorp.cineditor.common.util.MediaFormatUtil
import com.navercorp.cineditor.data.video.DeviceSupportList
import com.navercorp.cineditor.data.video.TranscodeUtil
import com.navercorp.cineditor.model.encode.Bitrate
import com.navercorp.cineditor.model.encode.Resolution
import com.navercorp.cineditor.presentation.CineditorActivity
import java.io.File

object Cineditor {

    @JvmStatic
    @JvmOverloads
    fun isSupportedVideo(filePath: String, policy: DeviceSupportCheckPolicy? = null): Boolean {
        // The extension check runs first, so files with unsupported extensions are rejected
        // without reading their metadata.
        if (!TranscodeUtil.isValidVideoExtension(filePath)) return false

        val data = MediaFormatUtil.readVideoMetadata(filePath)
        return when {
            data == null || !data.isValid() -> false

            else -> {
                // The pixel count, not the separate dimensions, is passed on; a 1920x1080 video
                // gives 2,073,600.
                val device = data.width * data.height
                // An explicit policy maps onto the matching DeviceSupportList check; a null policy
                // falls back to the one from Configuration.
                val check = policy?.run {
                    when (policy) {
                        DeviceSupportCheckPolicy.BLACK_LIST -> DeviceSupportList.Check.BLACK_LIST
                        DeviceSupportCheckPolicy.WHITE_LIST -> DeviceSupportList.Check.WHITE_LIST
                    }
                } ?: Configuration.getDeviceSupportCheckPolicy()

                DeviceSupportList.isSupportedDevice(
                    path = filePath,
                    resolution = device,
                    checkType = check,
                )
            }
        }
    }


    @JvmStatic
    fun initConfigDelegate(configs: CineditorConfigDelegate) {
        // Replaces any earlier delegate; it is held on the shared Configuration object, not per
        // call.
        Configuration.configDelegate = configs
    }


    @JvmStatic
    fun handleSuccess(data: Intent?, handler: (CineditorResult) -> Unit) {
        // A null Intent, a missing extra or a value of another type all yield null, and then the
        // handler is not called.
        val result = data?.getSerializableExtra(EXTRA_CINEDITOR_RESULT) as? CineditorResult

        result?.let {
            handler(result)
        }
    }

    @JvmStatic
    fun handleFail(data: Intent?, handler: (CineditorFailResult) -> Unit) {
        val result = data?.getSerializableExtra(EXTRA_CINEDITOR_FAIL_RESULT) as? CineditorFailResult
        result?.let {
            handler(result)
        }
    }

    /**
     * Collects launch settings through chainable setters; nothing is checked before build, and
     * inputFilePath is passed on as null if it was never set.
     */
    data class IntentBuilder(private val context: Context) {
        private var inputFilePath: String? = null

        private var resolution = Constants.DEFAULT_RESOLUTION
        private var bitrate: Bitrate? = Constants.DEFAULT_BITRATE
        /**
         * After either setBitrate overload, only one of bitrate and customBitrate is non-null,
         * because each overload clears the other.
         */
        private var customBitrate: Int? = -1

        private var outputDirPath = Constants.DEFAULT_OUTPUT_DIR_PATH
        private var transcodingOutputDirPath: String? = null
        /**
         * The defaults are 1,000 ms, which is one second, and 7,200,000 ms, which is two hours.
         */
        private var minDurationMs = 1000L
        private var maxDurationMs = 7200000L
        private var maxFileMbyteSize = 1024

        private var enableMetaData = false

        /**
         * Set the input file path for transcoding.
         */
        fun setInputFilePath(intputFilePath: String) = apply {
            this.inputFilePath = intputFilePath
        }

        /**
         * Default: [Constants#DEFAULT_RESOLUTION]
         */
        fun setResolution(resolution: Resolution) = apply {
            this.resolution = resolution
        }

        /**
         * Default: [Constants#DEFAULT_BITRATE]
         */
        fun setBitrate(bitrate: Bitrate) = apply {
            customBitrate = null
            this.bitrate = bitrate
        }

        /**
         * Custom bitrate.
         */
        fun setBitrate(bitrate: Int) = apply {
            this.bitrate = null
            this.customBitrate = bitrate
        }

        /**
         * Directory path that output file is located.
         */
        fun setOutputDirPath(outputDirPath: String) = apply {
            this.outputDirPath = outputDirPath
        }

        /**
         * Directory path for intermediate transcoding file.
         */
        fun setTranscodingOutputDirPath(transcodingOutputDirPath: String) = apply {
            this.transcodingOutputDirPath = transcodingOutputDirPath
        }

        /**
         * Minimum length of output video (unit: millisecond)
         */
        fun setMinDurationMs(minDurationMs: Long) = apply {
            this.minDurationMs = minDurationMs
        }

        /**
         * Maximum length of output video (unit: milliseconds)
         */
        fun setMaxDurationMs(maxDurationMs: Long) = apply {
            this.maxDurationMs = maxDurationMs
        }

        /**
         * Maximum file size of output video (unit: Mbytes)
         */
        fun setMaxFileMbyteSize(maxFileSize: Int) = apply {
            this.maxFileMbyteSize = maxFileSize
        }

        fun setEnableMetaData(enableMetaData: Boolean) = apply {
            this.enableMetaData = enableMetaData
        }

        fun build(): Intent {
            // Derives the intermediate directory from outputDirPath and stores it in the builder,
            // so a later build keeps that path even if setOutputDirPath is called in between.
            if (transcodingOutputDirPath.isNullOrBlank()) {
                transcodingOutputDirPath = "$outputDirPath${File.separator}transcorded"
            }

            // Bitrate resolves to the preset value, then the custom value, then BITRATE_ORIGIN if
            // both are null. The 1024L keeps the size calculation in Long, so 2048 MB gives
            // 2,147,483,648 bytes instead of overflowing Int.
            return ConfigurationData(
                inputFilePath = this.inputFilePath,
                resolution = this.resolution,
                bitrate = this.bitrate?.value ?: this.customBitrate ?: Constants.BITRATE_ORIGIN,
                outputDirPath = this.outputDirPath,
                transcodingOutputDirPath = this.transcodingOutputDirPath!!,
                minDurationMs = this.minDurationMs,
                maxDurationMs = this.maxDurationMs,
                maxFileByteSize = this.maxFileMbyteSize * 1024L * 1024,
                enableMetaData = this.enableMetaData,
            ).run {
                CineditorActivity.getIntent(context, this)
            }
        }

        /**
         * Runs postAction with the result of build, so the derived transcoding directory is stored
         * in the builder here too.
         */
        fun build(postAction: (Intent) -> Unit) {
            postAction(build())
        }
    }

    /**
     * These are the extra keys read by handleSuccess and handleFail; whatever returns a result
     * must use the same strings.
     */
    const val EXTRA_CINEDITOR_RESULT: String = "cineditorResult"
    const val EXTRA_CINEDITOR_FAIL_RESULT: String = "cineditorFailResult"

}
