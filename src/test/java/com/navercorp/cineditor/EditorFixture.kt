package com.navercorp.cineditor

import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.navercorp.cineditor.presentation.CineditorFragment
import com.navercorp.vtech.vodsdk.decoder.MediaInfoExtractor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer

/** The editor opened on a small video made here, as the device's media parts report it. */
abstract class EditorFixture {
    @get:Rule
    val folder = TemporaryFolder()

    /** The editor's background work runs when the test lets it. */
    protected val io = TestScheduler()

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        MediaInfoExtractor.evictMediaInfoCaches()
    }

    /**
     * A 2 s H.264 file as the device's extractor, retriever and codec list report it. The device's
     * AVC encoder and decoder handle up to [deviceHeight] lines at 30 fps (level 5.1 for 2160, 4.1
     * for 1080); the encoder's input surface delivers each drawn frame ([SurfaceInputCodec]).
     * With [audio] the file also holds a stereo AAC track.
     */
    protected fun video(width: Int = 320, height: Int = 240, deviceHeight: Int = 2160, audio: Boolean = false): File {
        val file = folder.newFile("clip.mp4")
        file.writeBytes(ByteArray(64 * 1024))
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height).apply {
            setLong(MediaFormat.KEY_DURATION, 2_000_000L)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, ByteArray(0))
        if (audio) {
            val aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44_100, 2).apply {
                setLong(MediaFormat.KEY_DURATION, 2_000_000L)
                setInteger(MediaFormat.KEY_BIT_RATE, 128_000)
            }
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), aac, ByteArray(0))
            for (encoder in listOf(false, true)) {
                val name = if (encoder) "c2.test.aac.encoder" else "c2.test.aac.decoder"
                val codec = ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input, output -> output.put(input) }
                if (encoder) ShadowMediaCodec.addEncoder(name, codec) else ShadowMediaCodec.addDecoder(name, codec)
                ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(aac).setIsEncoder(encoder).build())
                    .build())
            }
        }
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$width")
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$height")
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        for (encoder in listOf(false, true)) {
            val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, deviceHeight * 16 / 9, deviceHeight))
                .setIsEncoder(encoder)
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                    level = if (deviceHeight > 1080) MediaCodecInfo.CodecProfileLevel.AVCLevel51
                        else MediaCodecInfo.CodecProfileLevel.AVCLevel41
                }))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
                .build()
            val name = if (encoder) "c2.test.avc.encoder" else "c2.test.avc.decoder"
            val codec = ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, object : ShadowMediaCodec.CodecConfig.Codec {
                override fun process(input: ByteBuffer, output: ByteBuffer) { output.put(input) }

                // The encoder's output format carries the stream's parameter sets (SPS, PPS).
                override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
                    if (!encoder) return
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(byteArrayOf(0, 0, 0, 1, 0x67, 0x64, 0, 0x29)))
                    format.setByteBuffer("csd-1", ByteBuffer.wrap(byteArrayOf(0, 0, 0, 1, 0x68, 0xee.toByte(), 0x3c, 0x80.toByte())))
                }
            })
            if (encoder) ShadowMediaCodec.addEncoder(name, codec) else ShadowMediaCodec.addDecoder(name, codec)
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder()
                    .setName(name)
                    .setIsEncoder(encoder)
                    .setIsHardwareAccelerated(true)
                    .setCapabilities(caps)
                    .build()
            )
        }
        return file
    }

    /** Opens the editor the way the gallery picker and the video card do; the video is analysed on [io]. */
    protected fun openEditor(file: File): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.FOREGROUND_SERVICE
        )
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

    /** Lets the editor's background work, the engine's threads and the main thread run. */
    protected fun settle() {
        repeat(20) {
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** A control shows a word or a shape when it, or a view shown inside it, has text or an image. */
    private fun showsSomething(view: View): Boolean = view.isShown && when (view) {
        is TextView -> view.text.isNotBlank()
        is ImageView -> view.drawable != null
        is ViewGroup -> (0 until view.childCount).any { showsSomething(view.getChildAt(it)) }
        else -> false
    }

    /** Taps a control as a user does: it is on screen with a size, shows a word or a shape, and answers. */
    protected fun tap(view: View) {
        val name = view.resources.getResourceEntryName(view.id.takeIf { it != View.NO_ID } ?: android.R.id.content)
        assertTrue("$name is not on screen", view.isShown && view.width > 0 && view.height > 0)
        assertTrue("$name shows neither word nor shape", showsSomething(view))
        assertTrue("$name does nothing", view.performClick())
        settle()
    }

    protected fun tap(activity: FragmentActivity, id: Int) = tap(activity.findViewById<View>(id))

    /** Drags the slider's thumb to [progress], as a finger does. */
    protected fun slide(bar: SeekBar, progress: Int) {
        assertTrue(bar.isShown && bar.width > 0)
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * progress / bar.max.toFloat()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
        settle()
    }

    protected fun editorDialog(activity: FragmentActivity): DialogFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<CineditorFragment>().single()
            .childFragmentManager.findFragmentByTag("dialog") as? DialogFragment
}
