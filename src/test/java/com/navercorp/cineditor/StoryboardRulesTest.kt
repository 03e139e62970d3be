/*
 * Checks the model rules the editor relies on by building small Media objects in memory and
 * reading back the storyboard models they produce. Each test makes its own clip, track or
 * timeline, so no state carries between tests. The tests cover JSON round trips, lookup of clips
 * by sample time, undo and redo history, speed scaling and trim stretching. The last two tests use
 * a recording proxy and reflection on private fields to see which callbacks fire and which
 * storyboard kind export and transcode build.
 */
package com.navercorp.cineditor

import com.google.gson.JsonParseException
import com.navercorp.cineditor.encoder.CineEncoder
import com.navercorp.cineditor.history.MediaHistory
import com.navercorp.cineditor.model.Media
import com.navercorp.cineditor.model.filter.AdjustFilter
import com.navercorp.cineditor.model.media.MediaTrack
import com.navercorp.cineditor.model.media.VideoClip
import com.navercorp.cineditor.model.sticker.StickerClip
import com.navercorp.cineditor.model.sticker.StickerTrack
import com.navercorp.vtech.filtergraph.components.effectlayer.TimelineBasedEffectLayerModifiable
import com.navercorp.vtech.vodsdk.editor.models.EncodingModel
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel
import com.navercorp.vtech.vodsdk.editor.models.clips.BitmapFilterClipModel
import com.navercorp.vtech.vodsdk.editor.models.clips.ColorFilterClipModel
import com.navercorp.vtech.vodsdk.editor.models.clips.VideoMediaClipModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.ColorFilterTimelineModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel
import com.navercorp.vtech.vodsdk.previewer.Previewer2
import com.navercorp.vtech.vodsdk.storyboard.EncodingStoryboard
import com.navercorp.vtech.vodsdk.storyboard.ExportStoryboard
import com.navercorp.vtech.vodsdk.storyboard.OnStoryboardListener
import com.navercorp.vtech.vodsdk.storyboard.StoryboardEngine
import com.navercorp.vtech.vodsdk.storyboard.effect.EffectEngineWrapper
import com.navercorp.vtech.vodsdk.storyboard.effect.FilterController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** The rules the editor's jobs rest on: the storyboard JSON, undo/redo, speed and trim. */
@RunWith(RobolectricTestRunner::class)
class StoryboardRulesTest {

    /**
     * Wraps one clip in a fresh Media with a single media track, so the rest of the Media keeps
     * its defaults.
     */
    private fun mediaWith(clip: VideoClip) = Media().apply {
        mediaTrack = MediaTrack().apply { mediaClips.add(clip) }
    }

    @Test
    fun storyboardJsonKeepsTimelinesClipsAndEncoding() {
        // The clip keeps 6 s of a 10 s source at double speed, so its timeline length is 6000 / 2
        // = 3000 ms.
        val clip = VideoClip("/sdcard/in.mp4", 1280, 720, 0, duration = 6_000, totalDuration = 10_000, speed = 2f)
        val media = mediaWith(clip)
        media.model.encodingModel.encodingWidth = 640

        // Serializing then deserializing must keep the timeline types, each clip's fields and the
        // encoding model, or the asserts below fail.
        val copy = StoryboardModel.deserializeStoryboard(media.model.serializeStoryboard())

        val timeline = copy.getTimelineSingleOrDefault<MediaTimelineModel>(MediaTimelineModel::class.java)
        val restored = timeline.getTimelineClip<VideoMediaClipModel>(0)
        assertEquals("/sdcard/in.mp4", restored.mediaPath)
        // The restored clip still reports the speed-scaled length, which shows the speed came back
        // too.
        assertEquals(3_000L, restored.scaledDuration)
        assertEquals(640, copy.encodingModel.encodingWidth)
    }

    @Test
    fun movedFilterClipIsFoundAtItsNewTime() {
        val timeline = ColorFilterTimelineModel()
        // The first clip covers 0–1000 ms and the second covers 2000–3000 ms.
        val first = ColorFilterClipModel(0, 1_000, ColorFilterClipModel.ColorFilterTypes.Lookup, "lut.png", true)
        timeline.addTimelineClip(first)
        timeline.addTimelineClip(ColorFilterClipModel(2_000, 1_000, ColorFilterClipModel.ColorFilterTypes.Lookup, "lut.png", true))

        // Lookup must use the current start time: after the move the first clip covers 4000–5000
        // ms.
        first.startTime = 4_000

        // 4500 ms is inside the moved clip. 5500 ms is past both clips, so the lookup returns
        // null.
        assertSame(first, timeline.getTimelineClipBySampleTime<ColorFilterClipModel>(4_500))
        assertNull(timeline.getTimelineClipBySampleTime<ColorFilterClipModel>(5_500))
    }

    @Test
    fun stickerTrackFindsTheStickerItHoldsNow() {
        val track = StickerTrack()
        // This sticker is replaced before any lookup, so it must not show up in the result.
        track.stickerClips.add(StickerClip("/sdcard/first.png", 0, 3_000))

        // The sign menu's confirm empties the track and puts the edited sticker back.
        track.stickerClips.clear()
        val sticker = StickerClip("/sdcard/sign.png", 0, 3_000)
        track.stickerClips.add(sticker)
        // The track's model is read again after each list change, so only the re-added sticker,
        // which covers 0–3000 ms, matches at 1000 ms.
        assertEquals(listOf(sticker.model), track.model.getTimelineClipsBySampleTime<BitmapFilterClipModel>(1_000))

        track.stickerClips.remove(sticker)
        // Once the last sticker is removed, the lookup gives null or an empty list.
        assertTrue(track.model.getTimelineClipsBySampleTime<BitmapFilterClipModel>(1_000).isNullOrEmpty())
    }

    @Test(expected = JsonParseException::class)
    fun storyboardJsonRefusesAnUnknownTimelineType() {
        // Deserializing must fail when a timeline's type name matches no known timeline model. It
        // must not skip that timeline.
        StoryboardModel.deserializeStoryboard("""{"Timelines":[{"TypeName":"NoSuchTimelineModel"}]}""")
    }

    @Test
    fun historyUndoRedoAndNewEditDropsRedo() {
        val clip = VideoClip("/sdcard/in.mp4", 1280, 720, 0, duration = 10_000)
        val media = mediaWith(clip)
        // History starts from the current media as its first state, so there is nothing to undo
        // yet.
        val history = MediaHistory(media)
        assertFalse(history.canUndo())

        (media.mediaTrack!!.mediaClips[0] as VideoClip).speed = 2f
        history.add(media)
        (media.mediaTrack!!.mediaClips[0] as VideoClip).speed = 4f
        history.add(media)

        // Two states were added on top of the first: speed 2, then speed 4. Undo steps back to the
        // speed 2 state.
        val undone = history.undo()
        assertEquals(2f, (undone.mediaTrack!!.mediaClips[0] as VideoClip).speed)
        assertTrue(history.canRedo())
        assertEquals(4f, (history.redo().mediaTrack!!.mediaClips[0] as VideoClip).speed)

        history.undo()
        // Adding a state after an undo drops the redo state that was waiting.
        history.add(undone)
        assertFalse(history.canRedo())
    }

    @Test(expected = IllegalStateException::class)
    fun historyRefusesUndoAtTheFirstState() {
        // With only the first state recorded, undo throws instead of returning anything.
        MediaHistory(mediaWith(VideoClip("/sdcard/in.mp4", 1280, 720, 0, duration = 10_000))).undo()
    }

    @Test
    fun speedScalesTheTimelineLength() {
        val clip = VideoClip("/sdcard/in.mp4", 1280, 720, 0, duration = 10_000)
        val media = mediaWith(clip)
        // At speed 1 the media's total length equals the clip's 10 s.
        assertEquals(10_000L, media.totalDuration)

        clip.speed = 0.5f
        // Half speed doubles the timeline length: 10000 / 0.5 = 20000 ms. The media's total
        // follows its one clip.
        assertEquals(20_000L, clip.scaledDuration)
        assertEquals(20_000L, media.totalDuration)
    }

    @Test
    fun trimShorterThanTheMinimumIsStretchedBeforeEncoding() {
        val clip = VideoClip("/sdcard/in.mp4", 1920, 1080, 0, duration = 1_000, totalDuration = 30_000, speed = 2f)
        val media = mediaWith(clip)

        // The encoding size comes out as the clip's own 1920×1080.
        media.setupEncodingOptionModel(3_000, 1080, 608)

        // 3 s at speed 2 needs 6 s of source, plus the 100 ms margin.
        assertEquals(6_100L, clip.duration)
        assertEquals(1_920, media.model.encodingModel.encodingWidth)
        assertEquals(1_080, media.model.encodingModel.encodingHeight)
    }

    @Test
    fun stretchedTrimStopsAtTheSourceLength() {
        val clip = VideoClip("/sdcard/in.mp4", 1920, 1080, 0, duration = 1_000, totalDuration = 4_000, speed = 2f)

        // The stretch is capped at the clip's totalDuration.
        mediaWith(clip).setupEncodingOptionModel(3_000, 1080, 608)

        // 3 s at speed 2 would need 6.1 s of source, but only 4 s exist.
        assertEquals(4_000L, clip.duration)
    }

    @Test
    fun adjustFilterKeepsEachValueApart() {
        val adjust = AdjustFilter().apply { brightness = 10; contrast = 20; tint = -30 }

        // Each field of the filter maps to its own model field, and tint maps to colorTint.
        assertEquals(10, adjust.model.brightness)
        assertEquals(20, adjust.model.contrast)
        assertEquals(-30, adjust.model.colorTint)
    }

    @Test
    fun detachedFilterClipIsReportedRemoved() {
        val calls = mutableListOf<Pair<String, Any?>>()
        // Builds an interface proxy that records each call's method name and first argument, and
        // returns null for every call.
        fun <T> recorder(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            calls.add(method.name to args?.get(0)); null
        })
        val engine = EffectEngineWrapper(recorder(TimelineBasedEffectLayerModifiable::class.java))
        val sticker = StickerClip("/sdcard/sign.png", 0, 3_000).model
        // The filter controller reports to the recording listener, so its callbacks can be checked
        // after detach.
        val controller = object : FilterController(null, null, engine, sticker, false, false, recorder(OnStoryboardListener::class.java)) {}

        controller.detach(engine)

        // Detaching must tell the listener that this exact sticker model was removed.
        assertTrue(calls.contains("onFilterClipRemoved" to sticker))
    }

    /** The storyboard that the previewer's exporter drives. */
    private fun storyboardOf(previewer: Any?): Any? {
        // Reads the private exporter field from the previewer, then the private storyboard field
        // from that exporter.
        val exporter = Previewer2::class.java.getDeclaredField("exporter").apply { isAccessible = true }.get(previewer)
        return StoryboardEngine::class.java.getDeclaredField("storyboard").apply { isAccessible = true }.get(exporter)
    }

    @Test
    fun exportRendersTheEditsWhileTranscodingOnlyReencodes() {
        val app = RuntimeEnvironment.getApplication()
        val media = mediaWith(VideoClip("/sdcard/in.mp4", 1280, 720, 0, duration = 6_000, totalDuration = 10_000, speed = 2f))

        // The editor's export renders the edited storyboard (clips, effects, music) into the encoder.
        CineEncoder.encode(app, media.model, "${app.filesDir}/out.mp4", object : CineEncoder.EncoderListener() {})
        // The previewer is read from a static field, because get is called with no instance.
        // Cancel stops the encode it started.
        val previewer = CineEncoder::class.java.getDeclaredField("previewer").apply { isAccessible = true }.get(null)
        assertTrue(storyboardOf(previewer) is EncodingStoryboard)
        CineEncoder.cancel()

        // Transcoding an unsupported clip re-encodes the raw clip alone.
        val transcoder = Previewer2(app)
        // This call must build an ExportStoryboard, unlike the EncodingStoryboard that encode
        // builds. The listener ignores every event, and transcodeCancel stops the work once the
        // storyboard kind has been checked.
        transcoder.transcode("/sdcard/in.mp4", "${app.filesDir}/raw.mp4", 10_000, true, EncodingModel(), object : Previewer2.OnEncodingListener {
            override fun onStart() = Unit
            override fun onLoaded(totalDurationUs: Long, scaledTotalDurationUs: Long) = Unit
            override fun onPosition(currentScaledPositionUs: Long) = Unit
            override fun onFinished() = Unit
            override fun onCanceled() = Unit
            override fun onException(e: Exception) = Unit
        })
        assertTrue(storyboardOf(transcoder) is ExportStoryboard)
        transcoder.transcodeCancel()
    }
}
