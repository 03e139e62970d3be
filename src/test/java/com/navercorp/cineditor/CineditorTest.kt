package com.navercorp.cineditor

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.graphics.SurfaceTexture
import android.media.MediaExtractor
import android.os.Looper
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.navercorp.cineditor.common.widget.dialog.MessageDialog
import com.navercorp.cineditor.common.widget.dialog.ProgressDialog
import com.navercorp.cineditor.encoder.EncodingService
import com.navercorp.cineditor.presentation.CineditorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.nio.ByteBuffer

/** The video editor as the editors open it: Cineditor.IntentBuilder -> CineditorActivity -> result. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FramedMediaExtractor::class, SurfaceInputCodec::class])
class CineditorTest : EditorFixture() {
    private fun failType(activity: Activity): CineditorFailResult.FailType? {
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        var failType: CineditorFailResult.FailType? = null
        Cineditor.handleFail(shadowOf(activity).resultIntent) { failType = it.failType }
        return failType
    }

    @Test
    fun editorRefusesAVideoTheDeviceCannotReencode() {
        // A Full HD video on a device whose codecs can't run a Full HD decoder beside an encoder.
        val activity = openEditor(video(1920, 1080, deviceHeight = 1080))
        assertTrue(editorDialog(activity) is ProgressDialog)

        settle()

        // The editor says the video is not supported and closes with an error.
        val dialog = editorDialog(activity) as MessageDialog
        assertEquals(activity.getString(R.string.cineditor_dialog_not_supported),
            dialog.requireView().findViewById<TextView>(R.id.messageView).text.toString())
        tap(dialog.requireView().findViewById<View>(R.id.confirmBtnView))
        assertEquals(CineditorFailResult.FailType.INTERNAL_ERROR, failType(activity))
    }

    @Test
    fun editorPlaysTrimsChangesSpeedUndoesAndExports() {
        val activity = openEditor(video())
        settle()
        assertEquals(null, editorDialog(activity))
        val editor = ViewModelProvider(activity)[CineditorViewModel::class.java]
        assertEquals(2_000L, editor.currentClip!!.duration)

        // Once drawn, the view's hardware layer hands the preview its texture.
        val playerView = activity.findViewById<TextureView>(R.id.playerView)
        val texture = SurfaceTexture(0)
        playerView.setSurfaceTexture(texture)
        playerView.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, playerView.width, playerView.height)
        settle()

        val play = activity.findViewById<View>(R.id.btnPlay)
        tap(play)
        assertTrue(play.isActivated)
        tap(play)
        assertFalse(play.isActivated)

        // The right handle dragged a third of the way back trims the clip's end.
        val timeline = activity.findViewById<ViewGroup>(R.id.timelineController)
        val handle = activity.findViewById<View>(R.id.rightHandler)
        val x = handle.x + handle.width / 2f
        val y = handle.y + handle.height / 2f
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x - timeline.width / 3f,
            MotionEvent.ACTION_UP to x - timeline.width / 3f)) {
            timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, y, 0))
        }
        settle()
        val trimmed = editor.currentClip!!.duration
        assertTrue("trimmed to $trimmed", trimmed in 1_000L until 2_000L)
        assertTrue(editor.canUndo.value!!)

        // Half speed from the speed menu, confirmed; undo takes it back.
        tap(activity, R.id.speedBtn)
        slide(activity.findViewById(R.id.speedSeekbar), 1)
        tap(activity, R.id.confirmBtn)
        assertEquals(0.5f, editor.currentClip!!.speed)
        tap(activity, R.id.btnUndo)
        assertEquals(1f, editor.currentClip!!.speed)
        assertEquals(trimmed, editor.currentClip!!.duration)

        // Done exports through the encoding service, which the system binds to the editor; the
        // output folder's storage has 2 GB free.
        val app = RuntimeEnvironment.getApplication()
        ShadowStatFs.registerStats(editor.configuration.outputDirPath, 1 shl 20, 1 shl 19, 1 shl 19)
        val service = Robolectric.buildService(EncodingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, EncodingService::class.java), service.onBind(EncodingService.getIntent(app)))
        tap(activity, R.id.btnDone)
        val notifications = app.getSystemService(NotificationManager::class.java)
        val deadline = System.currentTimeMillis() + 60_000
        while (shadowOf(notifications).getNotification(EncodingService.COMPLETE_NOTIFY_ID) == null
            && System.currentTimeMillis() < deadline) {
            settle()
        }

        // The audio resampler's native library is a device part this host lacks: the export ends
        // in the error the service reports, leaves no file, and the editor stays open.
        val notice = shadowOf(notifications).getNotification(EncodingService.COMPLETE_NOTIFY_ID)
        assertEquals(service.getString(R.string.cineditor_notification_error), shadowOf(notice).contentText)
        assertTrue(File(editor.configuration.outputDirPath).listFiles().isNullOrEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun cancelReturnsUserCancel() {
        val activity = openEditor(video())

        tap(editorDialog(activity)!!.requireView().findViewById<View>(R.id.cancelBtnView))

        assertEquals(CineditorFailResult.FailType.USER_CANCEL, failType(activity))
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
