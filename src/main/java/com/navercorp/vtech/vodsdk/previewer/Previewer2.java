/*
 * Drives one storyboard preview and at most one export at a time. Preview calls go to a
 * StoryboardRenderer created on first use, while export() and transcode() build a fresh
 * StoryboardExporter after releasing any earlier one. Engine events come back through
 * PreviewCallback or EncodingCallback. Each callback posts the event to the main looper and
 * renames it into an OnPreviewListener or OnEncodingListener call. release() drops both engines,
 * whereas exportCancel() and transcodeCancel() drop only the exporter and leave the preview
 * renderer untouched. Transcoding reuses the export path with a storyboard holding one video clip.
 */
package com.navercorp.vtech.vodsdk.previewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.navercorp.vtech.vodsdk.editor.models.EncodingModel;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.FilterClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.VideoMediaClipModel;
import com.navercorp.vtech.vodsdk.editor.models.data.DoodleLineData;
import com.navercorp.vtech.vodsdk.editor.models.data.EventData;
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel;
import com.navercorp.vtech.vodsdk.storyboard.CustomInterpolatorFactory;
import com.navercorp.vtech.vodsdk.storyboard.OnStoryboardListener;
import com.navercorp.vtech.vodsdk.storyboard.StoryboardEngine2;
import com.navercorp.vtech.vodsdk.storyboard.StoryboardExporter;
import com.navercorp.vtech.vodsdk.storyboard.StoryboardRenderer;

import java.util.List;
import java.util.UUID;

/**
 * The player and exporter of a storyboard: previews it on a surface, exports it to a file and
 * transcodes a single video. It drives a {@link StoryboardRenderer} for the preview and a
 * {@link StoryboardExporter} for exports, and reports through its two listeners on the main
 * thread (the engine's own thread is the one that a listener's release() waits on).
 */
public class Previewer2 {

    public interface OnPreviewListener {
        /**
         * Play is reported for the engine's PLAYING state and Stop for PAUSED or STOPPED; any
         * other engine state produces no call.
         */
        enum PlayState {
            Play,
            Stop
        }

        void onPlayStateChanged(PlayState playState);

        void onFilterCreated(UUID filterCoreMetaClipId, boolean isEditModeOnly);

        /**
         * Receives the int from the engine's onSpeedChanged unchanged.
         */
        void onDelayedRender(int skipCount);

        void onException(Exception e);

        void onCurrentPositionUs(long currentUs);

        void onCurrentPositionUsUpStreamOrder(long currentUs);

        /**
         * isPreview carries the engine's requestSeek flag as given.
         */
        void onSeekCompletion(long currentUs, boolean isPreview);

        /**
         * Called when the renderer reports onCompleted.
         */
        void onEOSReceived();

        void onVideoUnderRun(long pastOrFutureIntervalUs);

        /**
         * Fed by the engine's onTrimChanged, while onMediaTimelineLoaded below is fed by
         * onRangeChanged; both pass the two durations in the same order.
         */
        void onMediaTimelineChanged(long durationUs, long scaledDurationUs);

        void onMediaTimelineLoaded(long durationUs, long scaledDurationUs);

        /**
         * Fed by the engine's onGestureChanged, whose four values are passed through in order.
         */
        void onCropFilterGestureFinished(UUID coreUniqueId, float scaleFactor, float translateX, float translateY);

        void onFilterDestroyed(UUID filterClipImmutableUUID);

        void onFilterVisibleChanged(UUID filterClipImmutableUUID, boolean isVisible);

        void onInstantDoodleFinished(long exportFrameUs, List<DoodleLineData> doodleLines, int drawnAreaWidth, int drawnAreaHeight);

        void onInstantDoodleDrawingUpdated(int drawingCount);

        void onInstantDoodleStarted(long exportFrameUs);

        void onInstantTouchAnimationInvoked(long ptsUs, long durationUs);

        void onInstantTouchAnimationFinished(long ptsUs);

        void onInstantTouchAnimationStarted(long ptsUs, long durationUs);
    }

    /**
     * onStart is called directly from the export call on the caller's thread, and the other
     * methods are posted to the main thread. Each export ends with at most one of onFinished,
     * onCanceled and onException.
     */
    public interface OnEncodingListener {
        void onStart();

        void onLoaded(long totalDurationUs, long scaledTotalDurationUs);

        /**
         * Gets the exporter's onPositionChanged value unchanged.
         */
        void onPosition(long currentScaledPositionUs);

        void onFinished();

        void onCanceled();

        void onException(Exception e);
    }

    private final Context context;
    /**
     * Shared by the preview renderer and every exporter this object creates.
     */
    private final CustomInterpolatorFactory interpolatorFactory = new CustomInterpolatorFactory();
    /**
     * All engine events are posted here, so listeners run on the main thread in the order the
     * engine reported them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read when each posted preview event runs, not when it is posted; if it is null at that
     * moment, the event is dropped.
     */
    private OnPreviewListener previewListener;
    private StoryboardRenderer renderer;
    /**
     * Null until the first export or transcode, and null again after a cancel or release.
     */
    private StoryboardExporter exporter;

    public Previewer2(Context context) {
        // Keeps the application context when one exists, so a long-lived previewer does not hold
        // on to an Activity passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setPreviewListener(OnPreviewListener listener) {
        this.previewListener = listener;
    }

    /**
     * Any preview call creates the renderer, and the first call after release() creates a new one.
     */
    private StoryboardRenderer renderer() {
        if (renderer == null) {
            renderer = new StoryboardRenderer(context.getAssets(), interpolatorFactory, new PreviewCallback());
        }
        return renderer;
    }

    public void setSurface(Surface surface) {
        renderer().setSurface(surface);
    }

    public void updateStoryboard(StoryboardModel storyboardModel) {
        renderer().load(storyboardModel);
    }

    public void play() {
        renderer().play();
    }

    public void pause() {
        renderer().pause();
    }

    public void seekToScaledUs(long positionUs, boolean isPreview) {
        renderer().seekTo(positionUs, isPreview);
    }

    public void dispatchEvent(EventData eventData) {
        renderer().sendEvent(eventData);
    }

    /**
     * Returns 0 before the first preview call or after release(), instead of creating a renderer
     * just to read its position.
     */
    public long getCurrentPositionUs() {
        return renderer == null ? 0L : renderer.getCurrentPosition();
    }

    /**
     * Clears both fields so later calls start fresh; events already posted still reach
     * previewListener, which release() does not clear.
     */
    public void release() {
        if (renderer != null) {
            renderer.release(false);
            renderer = null;
        }
        if (exporter != null) {
            exporter.release(false);
            exporter = null;
        }
    }

    /**
     * Exports the edited storyboard to outputPath through an {@link com.navercorp.vtech.vodsdk.storyboard.EncodingStoryboard}
     * (its renderer, effect layer and music); the listener hears the start, the loaded duration,
     * the positions and then one of finished, canceled or exception.
     */
    public void export(StoryboardModel storyboardModel, OnEncodingListener listener, String outputPath, boolean useSwEncoder) {
        // Same path as transcode(), but with transcoding off.
        export(storyboardModel, listener, outputPath, false, useSwEncoder);
    }

    private void export(StoryboardModel storyboardModel, OnEncodingListener listener, String outputPath,
                        boolean useTranscoding, boolean useSwEncoder) {
        // Only one exporter is kept: a still-running one is released before the new one replaces
        // it.
        if (exporter != null) {
            exporter.release(false);
        }
        exporter = new StoryboardExporter(context.getAssets(), interpolatorFactory, useTranscoding, useSwEncoder, new EncodingCallback(listener));
        // Order: set the output path, tell the listener, load the storyboard, then start playing
        // it.
        exporter.export(outputPath);
        // Runs synchronously on the caller's thread, unlike every later event of this export.
        listener.onStart();
        exporter.load(storyboardModel);
        exporter.play();
    }

    /**
     * Releases with the flag set to true, unlike release() and the replacement in export(); does
     * nothing when no exporter exists.
     */
    public void exportCancel() {
        if (exporter != null) {
            exporter.release(true);
            exporter = null;
        }
    }

    /**
     * Re-encodes the first durationMs of one video with the given encoding model, through an
     * {@link com.navercorp.vtech.vodsdk.storyboard.ExportStoryboard}.
     */
    public void transcode(String inputPath, String outputPath, long durationMs, boolean useSwEncoder,
                          EncodingModel encodingModel, OnEncodingListener listener) {
        // A storyboard built from scratch, holding only the caller's encoding model and one media
        // timeline.
        StoryboardModel storyboardModel = new StoryboardModel.Builder().build();
        storyboardModel.setEncodingModel(encodingModel);
        MediaTimelineModel mediaTimeline = new MediaTimelineModel();
        // If the clip cannot be built or added, the error goes straight to onException on the
        // caller's thread. In that case onStart is never called and the current exporter is left
        // as it is.
        try {
            mediaTimeline.addTimelineClip(new VideoMediaClipModel(0, durationMs, inputPath, durationMs));
        } catch (Exception e) {
            listener.onException(e);
            return;
        }
        storyboardModel.addTimeline(mediaTimeline);
        // Transcoding on, unlike the public export().
        export(storyboardModel, listener, outputPath, true, useSwEncoder);
    }

    /**
     * Shares the exporter field with export(), so it cancels whichever of the two is running.
     */
    public void transcodeCancel() {
        exportCancel();
    }

    /**
     * Base of the two callbacks: the storyboard's events that neither listener has are dropped.
     */
    private abstract static class StoryboardCallback implements OnStoryboardListener {
        @Override public void onPrepared() { }
        @Override public void onProgress(int percent) { }
        @Override public void onRangeChanged(long left, long right) { }
        @Override public void onFilterClipSelected(FilterClipBaseModel selectedFilterClip) { }
        @Override public void onFilterClipChanged(FilterClipBaseModel selectedFilterClip, boolean dragging) { }
        @Override public void onDoodleLinesUpdated(List<DoodleLineData> doodleLinesArray, int width, int height) { }
        @Override public void onGestureChanged(UUID clipId, float scale, float rotationAngle, float translateX) { }
        @Override public void onStopped() { }
        @Override public void onSpeedChanged(int speed) { }
        @Override public void onDurationChanged(long durationUs) { }
        @Override public void onTrimChanged(long trimLeft, long trimRight) { }
        @Override public void onFilterClipRemoved(FilterClipBaseModel selectedFilterClip, boolean dragging) { }
        @Override public void onTimeReached(long timePointUs) { }
        @Override public void onSeekStarted(long targetPositionUs) { }
        @Override public void onSeekFinished(long seekedPositionUs) { }
        @Override public void onSeekCompleted(long positionUs, boolean requestSeek) { }
        @Override public void onPositionChanged(long positionUs) { }
        @Override public void onCompleted() { }
    }

    /**
     * Forwards renderer events under the listener's names: onCompleted becomes onEOSReceived and
     * onSeekCompleted becomes onSeekCompletion. Events not overridden here are dropped by the base
     * class.
     */
    private class PreviewCallback extends StoryboardCallback {
        @Override
        public void onResult(StoryboardEngine2.PlaybackState state) {
            mainHandler.post(() -> {
                if (previewListener == null) return;
                if (state == StoryboardEngine2.PlaybackState.PLAYING) {
                    previewListener.onPlayStateChanged(OnPreviewListener.PlayState.Play);
                } else if (state == StoryboardEngine2.PlaybackState.PAUSED || state == StoryboardEngine2.PlaybackState.STOPPED) {
                    previewListener.onPlayStateChanged(OnPreviewListener.PlayState.Stop);
                }
            });
        }

        @Override
        public void onError(Exception exception) {
            mainHandler.post(() -> { if (previewListener != null) previewListener.onException(exception); });
        }

        @Override
        public void onPositionChanged(long positionUs) {
            mainHandler.post(() -> { if (previewListener != null) previewListener.onCurrentPositionUs(positionUs); });
        }

        @Override
        public void onSeekCompleted(long positionUs, boolean requestSeek) {
            mainHandler.post(() -> { if (previewListener != null) previewListener.onSeekCompletion(positionUs, requestSeek); });
        }

        @Override
        public void onCompleted() {
            mainHandler.post(() -> { if (previewListener != null) previewListener.onEOSReceived(); });
        }

        @Override
        public void onRangeChanged(long durationUs, long scaledDurationUs) {
            mainHandler.post(() -> { if (previewListener != null) previewListener.onMediaTimelineLoaded(durationUs, scaledDurationUs); });
        }

        @Override
        public void onTrimChanged(long durationUs, long scaledDurationUs) {
            mainHandler.post(() -> { if (previewListener != null) previewListener.onMediaTimelineChanged(durationUs, scaledDurationUs); });
        }

        @Override
        public void onSpeedChanged(int skippedFrames) {
            mainHandler.post(() -> { if (previewListener != null) previewListener.onDelayedRender(skippedFrames); });
        }

        @Override
        public void onGestureChanged(UUID clipId, float scale, float translateX, float translateY) {
            mainHandler.post(() -> { if (previewListener != null) previewListener.onCropFilterGestureFinished(clipId, scale, translateX, translateY); });
        }
    }

    /**
     * Per-export callback bound to one listener; each export gets a new instance, so done starts
     * false every time.
     */
    private class EncodingCallback extends StoryboardCallback {
        private final OnEncodingListener listener;
        /**
         * Set by the first of completion, cancellation or error before its event is posted; the
         * other two then return without posting.
         */
        private boolean done;

        EncodingCallback(OnEncodingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRangeChanged(long durationUs, long scaledDurationUs) {
            // Progress events are not gated by done.
            mainHandler.post(() -> listener.onLoaded(durationUs, scaledDurationUs));
        }

        @Override
        public void onPositionChanged(long positionUs) {
            mainHandler.post(() -> listener.onPosition(positionUs));
        }

        @Override
        public void onCompleted() {
            if (done) return;
            done = true;
            mainHandler.post(() -> listener.onFinished());
        }

        @Override
        public void onResult(StoryboardEngine2.PlaybackState state) {
            // Only CANCELED ends the export here; every other playback state is ignored.
            if (state == StoryboardEngine2.PlaybackState.CANCELED && !done) {
                done = true;
                mainHandler.post(() -> listener.onCanceled());
            }
        }

        @Override
        public void onError(Exception exception) {
            if (done) return;
            done = true;
            mainHandler.post(() -> listener.onException(exception));
        }
    }
}
