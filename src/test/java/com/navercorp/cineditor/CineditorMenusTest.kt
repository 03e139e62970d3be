/*
 * Drives the video editor's menus under Robolectric from the main menu through to confirm, then
 * checks the CineditorViewModel's state and the storyboard string it serialises. Each test first
 * calls open(), which sets the activity and view model and stops replacing the io scheduler. From
 * then on, settleUntil polls for the editor's background work. The music test sets up a server
 * stub and Robolectric media shadows before opening; the sign tests register PictureStore as the
 * media store. They also deliver permission answers by calling the permission screen's callback
 * directly. Pickers and permission screens are built by the test from the intents the editor
 * starts, and their results are handed back with receiveResult.
 */
package com.navercorp.cineditor

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaFormat
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.cineditor.picker.CineGalleryPickerActivity
import com.navercorp.cineditor.picker.permission.REQUEST_CODE_PERMISSION
import com.navercorp.cineditor.picker.permission.RuntimePermissionActivity
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.music.MusicMenuFragment
import com.navercorp.cineditor.presentation.menu.music.PreviewMusicPlayer
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel
import com.navercorp.vtech.vodsdk.editor.models.clips.VideoMediaClipModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel
import com.nhn.android.post.stub.PostServerStub
import io.reactivex.plugins.RxJavaPlugins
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
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The editor's menus as the user reaches them from the main menu, each ending in the editor's model. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FramedMediaExtractor::class, SurfaceInputCodec::class])
class CineditorMenusTest : EditorFixture() {
    /**
     * Set by open(); every test must call open() before click() or any read of the editor.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var editor: CineditorViewModel

    /**
     * The audio flag picks a video with a sound track; the volume test needs one.
     */
    private fun open(audio: Boolean = false) {
        activity = openEditor(video(audio = audio))
        settle()
        // From here the editor's background work runs on its own threads, as its database demands.
        RxJavaPlugins.setIoSchedulerHandler(null)
        // A provider scoped to the activity returns the view model instance already made for it,
        // the one the menus update.
        editor = ViewModelProvider(activity)[CineditorViewModel::class.java]
    }

    private fun click(id: Int) = tap(activity, id)

    /** Background work on the device's threads may take a while on a busy machine. */
    private fun settleUntil(done: () -> Boolean) {
        // A 30-second real-time deadline; on timeout it simply returns and the next assertion
        // fails.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) settle()
    }

    /**
     * Taps the cell at an adapter position; the !! fails when that position is not laid out.
     */
    private fun RecyclerView.clickItem(position: Int) = tap(findViewHolderForAdapterPosition(position)!!.itemView)

    /** What the export reads: the storyboard the edited media serialises to. */
    private fun storyboard() = editor.media.model.serializeStoryboard()

    @Test
    fun filterMenuColoursTheClipWithABundledFilter() {
        open()
        click(R.id.filterBtn)

        // The original comes first, then the bundled filters, copied out of the app's assets.
        val list = activity.findViewById<RecyclerView>(R.id.filterListView)
        settleUntil { list.adapter!!.itemCount > 0 }
        // Six cells: the original first, then five bundled filters.
        assertEquals(6, list.adapter!!.itemCount)
        // Position 2 is the second bundled filter, which the confirm step records under the name
        // "N2".
        list.clickItem(2)
        // The slider's progress is stored as the filter's intensity.
        slide(activity.findViewById(R.id.intensitySeekbarView), 60)
        click(R.id.confirmBtn)

        val filter = editor.currentColorFilter!!
        assertEquals("N2", filter.filterName)
        assertEquals(60, filter.intensity)
        // The filter's file exists on disk, and the storyboard refers to it by that path.
        assertTrue(File(filter.filePath).isFile)
        assertTrue(storyboard().contains(filter.filePath))
        // Confirming the filter leaves a step to undo.
        assertTrue(editor.canUndo.value!!)
    }

    @Test
    fun volumeMenuBoostsTheClipsSound() {
        open(audio = true)
        // With a sound track, the volume button is enabled.
        assertTrue(activity.findViewById<View>(R.id.volumeBtn).isEnabled)
        click(R.id.volumeBtn)

        // Past the middle of the slider the sound is boosted over its own level.
        slide(activity.findViewById(R.id.videoVolumeSeekbar), 80)
        click(R.id.confirmBtn)

        assertEquals(130, editor.currentClip!!.volume)
        // Reads the volume back out of the deserialised storyboard's first media clip, the form
        // the export uses.
        val timeline = StoryboardModel.deserializeStoryboard(storyboard())
            .getTimelineSingleOrDefault<MediaTimelineModel>(MediaTimelineModel::class.java)
        assertEquals(130, timeline.getTimelineClip<VideoMediaClipModel>(0).volume)
    }

    @Test
    fun cropMenuSetsTheAspectRatioAndUndoRedoFollowIt() {
        open()
        // A 320x240 video opens at 4:3.
        assertEquals(AspectRatio.RATIO_4_3, editor.cropSolidColorBGFilter!!.aspectRatio)
        click(R.id.cropBtn)

        // Ratio cells are laid out in enum order, so the ordinal is the list position.
        activity.findViewById<RecyclerView>(R.id.ratioRecyclerView).clickItem(AspectRatio.RATIO_1_1.ordinal)
        click(R.id.confirmBtn)
        assertEquals(AspectRatio.RATIO_1_1, editor.cropSolidColorBGFilter!!.aspectRatio)

        // Undo brings back the 4:3 the video opened with.
        click(R.id.btnUndo)
        assertEquals(AspectRatio.RATIO_4_3, editor.cropSolidColorBGFilter!!.aspectRatio)
        assertTrue(editor.canRedo.value!!)
        click(R.id.btnRedo)
        assertEquals(AspectRatio.RATIO_1_1, editor.cropSolidColorBGFilter!!.aspectRatio)
        // After redoing the only undone step, nothing is left to redo.
        assertFalse(editor.canRedo.value!!)
    }

    @Test
    fun musicMenuPreviewsAndAddsATrackFromTheLibrary() {
        val server = PostServerStub()
        // The server stub is stopped in finally, so a failing assertion does not leave it running.
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // The device plays any stream the library points at, and decodes the unpacked track
            // (each buffer at half the loudest level).
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_000, 0) }
            val track = "${app.filesDir}/cineditor/resources/music/music1.wav"
            // One mono 44.1 kHz raw-audio track with no sample data, at the path the downloaded
            // track is unpacked to.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(track),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44_100, 1), ByteArray(0))
            // Buffers of 1024 bytes; each output buffer starts with the little-endian 16-bit
            // sample 0x4000, 16384, about half of 32767, which the waveform check below expects as
            // 50.
            ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW,
                ShadowMediaCodec.CodecConfig(1024, 1024) { _, output -> output.put(0.toByte()).put(0x40.toByte()) })
            open()
            click(R.id.musicBtn)
            click(R.id.addMusicGroup)

            // One tab per category of the library, the first one's tracks listed.
            val pager = activity.findViewById<ViewPager>(R.id.viewPager)
            settleUntil { pager.adapter!!.count > 0 }
            // Two categories in the library give two tabs; the first tab lists two tracks.
            assertEquals(2, pager.adapter!!.count)
            val tracks = activity.findViewById<RecyclerView>(R.id.musicListView)
            assertEquals(2, tracks.adapter!!.itemCount)
            tracks.clickItem(0)
            // The play status is read from PreviewMusicPlayer itself, not from a screen.
            assertEquals(PreviewMusicPlayer.PlayStatus.STARTED, PreviewMusicPlayer.playStatus)

            // Attached, the track is downloaded, unpacked and laid under the clip with its waveform.
            click(R.id.musicGnbAttach)
            val menu = activity.supportFragmentManager.findFragmentById(R.id.menuLayout) as MusicMenuFragment
            // Waits for both the attached track and a waveform of more than one point, since
            // download, unpacking and decoding run in the background.
            settleUntil { editor.currentBgm != null && menu.viewModel.waveformData.value.orEmpty().size > 1 }
            val waveform = menu.viewModel.waveformData.value!!
            assertTrue(waveform.isNotEmpty() && waveform.all { it == 50 })
            click(R.id.confirmBtn)

            val bgm = editor.currentBgm!!
            assertEquals("Melody 1", bgm.title)
            assertEquals(track, bgm.filePath)
            // An attached track starts at volume 100.
            assertEquals(100, bgm.volume)
            assertTrue(File(track).isFile)
            assertTrue(storyboard().contains(track))
        } finally {
            server.stop()
        }
    }

    @Test
    fun signMenuPlacesAPicturePickedInTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        // A 64x48 PNG written to the fixture's folder becomes the only picture on the device.
        val picture = folder.newFile("sign.png")
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The gallery picker's media queries are answered by PictureStore, which returns only this
        // picture.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, PictureStore(picture.absolutePath))
        open()
        // Storage is denied only after opening, so the sign menu has to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(R.id.signBtn)
        click(R.id.btnImageLabel)

        // Storage is asked for on the permission screen first.
        val ask = shadowOf(activity).nextStartedActivity
        // The permission screen is started with a plain start; the gallery picker below is started
        // for a result.
        assertEquals(RuntimePermissionActivity::class.java.name, ask.component!!.className)
        val permissionScreen = Robolectric.buildActivity(RuntimePermissionActivity::class.java, ask).setup().get()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Delivers the system's answer by calling the callback directly with a granted result.
        permissionScreen.onRequestPermissionsResult(REQUEST_CODE_PERMISSION,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()

        // Then the picker lists the device's pictures; the one picked is attached.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CineGalleryPickerActivity::class.java.name, pick.intent.component!!.className)
        val picker = Robolectric.buildActivity(CineGalleryPickerActivity::class.java, pick.intent).setup().get()
        settle()
        picker.findViewById<RecyclerView>(R.id.rvGallery).clickItem(0)
        tap(picker, R.id.btnGnbAttach)
        // Hands the picker's result back to the editor as the system would.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
        // Before confirm, the picked picture is only the current sticker; confirm makes it the
        // applied one that the storyboard holds.
        assertEquals(picture.absolutePath, editor.currentSticker.value!!.filePath)
        click(R.id.confirmBtn)

        assertEquals(picture.absolutePath, editor.appliedSticker!!.filePath)
        assertTrue(storyboard().contains(picture.absolutePath))
    }

    @Test
    fun signMenuOpensTheGalleryWhenStorageIsGrantedAfterLeavingTheAppAndComingBack() {
        val app = RuntimeEnvironment.getApplication()
        val ask = askForStorageFromTheSignMenu()

        // The user leaves the app while storage is asked for, then comes back and grants it.
        val permissionScreen = Robolectric.buildActivity(RuntimePermissionActivity::class.java, ask).setup()
        // Leaving the app pauses and stops the permission screen while the request is open.
        permissionScreen.pause().stop()
        // The system hands the answer only to a screen that is still there.
        if (!permissionScreen.get().isFinishing) {
            permissionScreen.restart().start().resume()
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The grant is delivered only after the screen is back in front.
            permissionScreen.get().onRequestPermissionsResult(REQUEST_CODE_PERMISSION,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        settle()

        val pick = shadowOf(activity).nextStartedActivityForResult
        // Safe calls turn a missing start into a failed comparison instead of a
        // NullPointerException.
        assertEquals(CineGalleryPickerActivity::class.java.name, pick?.intent?.component?.className)
    }

    @Test
    fun signMenuOpensNoGalleryWhenTheStorageRequestIsInterrupted() {
        val ask = askForStorageFromTheSignMenu()

        // The system answers an interrupted request with empty arrays: nothing was granted.
        val permissionScreen = Robolectric.buildActivity(RuntimePermissionActivity::class.java, ask).setup().get()
        // Empty arrays carry neither a permission nor a result.
        permissionScreen.onRequestPermissionsResult(REQUEST_CODE_PERMISSION, emptyArray(), IntArray(0))
        settle()

        // Drains every start-for-result the editor recorded until the queue returns null, mapping
        // each to its component's class name.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.component?.className }
        assertFalse(started.contains(CineGalleryPickerActivity::class.java.name))
    }

    /** Taps the sign menu's image label without storage granted; returns the permission screen's start. */
    private fun askForStorageFromTheSignMenu(): Intent {
        open()
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(R.id.signBtn)
        click(R.id.btnImageLabel)
        return shadowOf(activity).nextStartedActivity
    }
}

/** The device's media store, holding one picture in one folder. */
class PictureStore(private val path: String) : ContentProvider() {
    override fun onCreate() = true

    /**
     * Ignores the uri, selection and sort, and answers every query with one row over the requested
     * columns.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val row = mapOf(
            MediaStore.Images.Media._ID to 1, MediaStore.Images.Media.DATA to path,
            MediaStore.Images.Media.BUCKET_ID to "signs", MediaStore.Images.Media.BUCKET_DISPLAY_NAME to "Signs",
            MediaStore.Images.Media.WIDTH to 64, MediaStore.Images.Media.HEIGHT to 48,
            MediaStore.Images.Media.DATE_TAKEN to 0L, MediaStore.Images.Media.ORIENTATION to 0
        )
        // A count query gets the one picture.
        return MatrixCursor(projection).apply { addRow(projection!!.map { row[it] ?: 1 }) }
    }

    /**
     * Nothing is stored: inserts return null, and deletes and updates change no rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
