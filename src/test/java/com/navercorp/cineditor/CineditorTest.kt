package com.navercorp.cineditor

import android.app.Activity
import android.app.NotificationManager
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.navercorp.cineditor.common.widget.dialog.MessageDialog
import com.navercorp.cineditor.common.widget.dialog.ProgressDialog
import com.navercorp.cineditor.encoder.EncodingService
import com.navercorp.cineditor.model.Media
import com.navercorp.cineditor.model.media.MediaTrack
import com.navercorp.cineditor.model.media.VideoClip
import com.navercorp.cineditor.presentation.CineditorFragment
import com.navercorp.vtech.vodsdk.decoder.MediaFileChecker
import com.navercorp.vtech.vodsdk.decoder.MediaInfoExtractor
import com.navercorp.vtech.vodsdk.util.media.CodecCapabilityChecker
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer

/** The video editor as the editors open it: Cineditor.IntentBuilder -> CineditorActivity -> result. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FramedMediaExtractor::class])
class CineditorTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** The editor's background work runs when the test lets it. */
    private val io = TestScheduler()

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        MediaInfoExtractor.evictMediaInfoCaches()
    }

    /** A 2 s 320x240 H.264 file as the device's extractor, retriever and codec list report it. */
    private fun video(): File {
        val file = folder.newFile("clip.mp4")
        file.writeBytes(ByteArray(64 * 1024))
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240).apply {
            setLong(MediaFormat.KEY_DURATION, 2_000_000L)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, ByteArray(0))
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        for (encoder in listOf(false, true)) {
            val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                .setIsEncoder(encoder)
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel41
                }))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
                .build()
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder()
                    .setName(if (encoder) "c2.test.avc.encoder" else "c2.test.avc.decoder")
                    .setIsEncoder(encoder)
                    .setIsHardwareAccelerated(true)
                    .setCapabilities(caps)
                    .build()
            )
        }
        return file
    }

    /** Opens the editor the way the gallery picker and the video card do; the video is analysed on [io]. */
    private fun openEditor(file: File): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.FOREGROUND_SERVICE
        )
        // The device's codec probe has run before and found it can edit Full HD (the result is kept
        // for the process); the probe drives GL encoders, which this host does not have.
        val cache = MediaFileChecker::class.java.getDeclaredField("resolutionCache")
            .apply { isAccessible = true }.get(null)
        cache.javaClass.getDeclaredMethod("store", Int::class.java, Int::class.java, Int::class.java)
            .apply { isAccessible = true }
            .invoke(cache, CodecCapabilityChecker.RESOLUTION_FHD, 1, 1)
        RxJavaPlugins.setIoSchedulerHandler { io }

        val intent = Cineditor.IntentBuilder(app)
            .setInputFilePath(file.absolutePath)
            .setOutputDirPath(folder.newFolder("Movies").absolutePath)
            .setMaxDurationMs(15 * 60 * 1000L)
            .setMaxFileMbyteSize(100)
            .setEnableMetaData(false)
            .build()
        @Suppress("UNCHECKED_CAST")
        val editorClass = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(editorClass, intent).setup().get()
    }

    private fun editorDialog(activity: FragmentActivity): DialogFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<CineditorFragment>().single()
            .childFragmentManager.findFragmentByTag("dialog") as? DialogFragment

    private fun failType(activity: Activity): CineditorFailResult.FailType? {
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        var failType: CineditorFailResult.FailType? = null
        Cineditor.handleFail(shadowOf(activity).resultIntent) { failType = it.failType }
        return failType
    }

    @Test
    fun editorAnalysesTheVideoAndReportsWhatThisDeviceCannotEdit() {
        val activity = openEditor(video())
        assertTrue(editorDialog(activity) is ProgressDialog)

        io.triggerActions()
        shadowOf(Looper.getMainLooper()).idle()

        // Checking that the device can re-encode the video runs the codecs on GL surfaces, which
        // this host lacks: the editor says the video is not supported and closes with an error.
        val dialog = editorDialog(activity) as MessageDialog
        assertEquals(activity.getString(R.string.cineditor_dialog_not_supported),
            dialog.requireView().findViewById<TextView>(R.id.messageView).text.toString())
        dialog.requireView().findViewById<View>(R.id.confirmBtnView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CineditorFailResult.FailType.INTERNAL_ERROR, failType(activity))
    }

    @Test
    fun cancelReturnsUserCancel() {
        val activity = openEditor(video())

        editorDialog(activity)!!.requireView().findViewById<View>(R.id.cancelBtnView).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(CineditorFailResult.FailType.USER_CANCEL, failType(activity))
    }

    @Test
    fun exportReportsTheFailureWhereTheDeviceLacksTheAudioLibrary() {
        val file = video()
        // The clip trimmed to its second half, as the timeline leaves it.
        val media = Media().apply {
            mediaTrack = MediaTrack().apply {
                mediaClips.add(VideoClip(file.absolutePath, 320, 240, 0, startTime = 1_000, duration = 1_000, totalDuration = 2_000))
            }
        }
        media.setupEncodingOptionModel(1_000, 320, 240)
        val output = File(folder.newFolder("Movies"), "out.mp4").absolutePath

        // The export button hands the storyboard to the encoding service; the engine works on its
        // own threads and answers on the main thread.
        val service = Robolectric.buildService(EncodingService::class.java).create().get()
        var failure: Exception? = null
        service.encode(media.model, output, object : EncodingService.Callback {
            override fun onProgress(progress: Int) {}
            override fun onEncodingFinished(path: String) = fail("exported without the audio resampler")
            override fun onException(exception: Exception?) { failure = exception }
            override fun onCanceled() = fail("canceled")
        })
        val deadline = System.currentTimeMillis() + 60_000
        while (failure == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The audio resampler's native library is a device part this host lacks: the export ends
        // in the error the service reports, and leaves no partial file.
        assertTrue(failure?.cause is UnsatisfiedLinkError)
        assertFalse(File(output).exists())
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notice = shadowOf(notifications).getNotification(EncodingService.COMPLETE_NOTIFY_ID)
        assertEquals(service.getString(R.string.cineditor_notification_error), shadowOf(notice).contentText)
    }

    @Test
    fun unsupportedFilesAreRefused() {
        assertTrue(Cineditor.isSupportedVideo(video().absolutePath))
        // Not an MP4, and an MP4 whose size and length can't be read.
        assertFalse(Cineditor.isSupportedVideo(folder.newFile("clip.avi").absolutePath))
        assertFalse(Cineditor.isSupportedVideo(folder.newFile("broken.mp4").absolutePath))
    }
}

/** The device's extractor with 60 frames at 30 fps and a sync frame every second, stepped one frame at a time. */
@Implements(MediaExtractor::class)
class FramedMediaExtractor : ShadowMediaExtractor() {
    private var frame = 0

    @Implementation
    override fun advance(): Boolean = ++frame < FRAMES

    @Implementation
    fun getSampleTime(): Long = if (frame < FRAMES) frame * FRAME_US else -1

    @Implementation
    fun getSampleFlags(): Int = if (frame < FRAMES && frame % GOP == 0) MediaExtractor.SAMPLE_FLAG_SYNC else 0

    @Implementation
    fun seekTo(timeUs: Long, mode: Int) {
        val at = (timeUs / FRAME_US).toInt().coerceIn(0, FRAMES - 1)
        frame = when (mode) {
            MediaExtractor.SEEK_TO_NEXT_SYNC -> (at + GOP - 1) / GOP * GOP
            else -> at / GOP * GOP
        }
    }

    @Implementation
    override fun readSampleData(byteBuf: ByteBuffer, offset: Int): Int {
        if (frame >= FRAMES) return -1
        byteBuf.put(offset, 0)
        return 1
    }

    private companion object {
        const val FRAMES = 60
        const val GOP = 30
        const val FRAME_US = 1_000_000L / 30
    }
}
