/*
 * Plays a storyboard live on a Surface with real-time audio, and keeps effects and transitions in
 * step with the playback position. onGraphInit routes source video outputs 0 and 1 through frame
 * queues and rescalers into the timeline renderer and MultiClipEffectSink. Audio outputs 2 and 3
 * and the BGM sequence each pass through mixer, source, volume and fade filters into the three
 * inputs of MultiAudioRTSink. The effect sink's timestamp feedback posts positions, moves the clip
 * filter engine and drives the transition controller. Its events become storyboard handler
 * messages that onMessage turns into listener callbacks. After each seek and the first model load,
 * drainFilterGraph runs the graph until the sinks produce output, a timeout passes or a
 * play-related message is pending.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import android.content.res.AssetManager;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterGraph;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.components.MultiAudioRTSink;
import com.navercorp.vtech.filtergraph.components.RescaleFilter;
import com.navercorp.vtech.filtergraph.components.effectlayer.MultiClipEffectSink;
import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.SkipFrameEvent;
import com.navercorp.vtech.filtergraph.components.multiclip.TimestampEvent;
import com.navercorp.vtech.filtergraph.ext.effect.transition.TransitionFilter;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.BGMClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.MediaClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.VideoMediaClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionDissolveModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionFadeModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionSwipeModel;
import com.navercorp.vtech.vodsdk.editor.models.data.EventData;
import com.navercorp.vtech.vodsdk.editor.models.timelines.BGMClipTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.renderengine.Vector3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * A class for handling preview of a storyboard.
 * This class will update the storyboard model set by user, and apply the appropriate effect for each time point of video.
 */
public class PreviewStoryboard extends StoryboardEngine2 {

    /**
     * Both use the same scale function, which shrinks frames so the shorter side is at most 720
     * pixels.
     */
    protected RescaleFilter rescaleFilter1;
    protected RescaleFilter rescaleFilter2;

    private MultiClipEffectSink effectSink;
    private MultiAudioRTSink audioSink;
    /**
     * Default is 1,000,000,000 ns, one second, which bounds each drain after a seek or the first
     * load; message 10018 replaces it.
     */
    private long timeoutNs = 1000L * 1000 * 1000;

    /**
     * Kept so a sink created later in onTimelineInit still gets the surface set earlier.
     */
    private Surface surface;

    /*
     * Initialize storyboard
     */
    public PreviewStoryboard(AssetManager assetManager,
                      CustomInterpolatorFactory customInterpolatorFactory,
                      Looper storyboardLooper,
                      OnStoryboardListener listener,
                      Looper customLooper) {
        super(assetManager, customInterpolatorFactory, storyboardLooper, listener, customLooper);
    }

    @Override
    protected void release(boolean userCanceled) {
        super.release(userCanceled);
    }

    @Override
    public void onMessage(Message msg) {
        // The base handler runs first; any exception thrown by the cases below is printed and does
        // not leave this method.
        super.onMessage(msg);
        try {
            switch (msg.what) {
                case 10018:
                    // timeout in ns, high word in arg1 and low word in arg2
                    long ntimeout = ((long) msg.arg1 << 32) | (msg.arg2 & 0xFFFFFFFFL);
                    setTimeoutNs(ntimeout);
                    break;
                case 10002:
                    setSurface((Surface)msg.obj);
                    break;
                case 10101:
                    // msg.obj must hold an Integer and, in case 10102, a Long, or the cast throws
                    // into the catch below.
                    onSkippedFrames((Integer) msg.obj);
                    break;
                case 10102:
                    reportPtsDiff((long) msg.obj);
                    break;
                case 10012:
                    dispatchEvent((EventData) msg.obj);
                    break;
                case 10011:
                    logControlEvent((EventData) msg.obj);
                    break;
            }

            // Message 20001 is checked after the switch; dispatchEventData posts 10011 or 10012
            // for later handling on this looper.
            if (msg.what == 20001) {
                dispatchEventData((EventData) msg.obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        // Before onTimelineInit has run there is no sink yet; the stored surface is applied when
        // the sink is created.
        if (effectSink != null) {
            effectSink.setOutputSurface(surface);
        }
    }

    private void logControlEvent(EventData event) {
        Log.d("control", event.toString());
    }

    private void dispatchEvent(EventData event) {
        graphController.dispatchEvent(event);
    }

    @Override
    protected void pause() {
        super.pause();
        // Pauses real-time audio and stops timestamp feedback, so no further positions are posted
        // while paused; stop does the same.
        if (audioSink != null) {
            audioSink.pause();
        }
        if (effectSink != null) {
            effectSink.disablePtsFeedback();
        }
    }

    @Override
    protected void stop(boolean force) {
        super.stop(force);
        if (audioSink != null) {
            audioSink.pause();
        }
        if (effectSink != null) {
            effectSink.disablePtsFeedback();
        }
    }

    /**
     * The effect sink is always drained. Unless noIframe is set, the left fade filter is drained
     * too, with a temporary listener that posts 10014 on end of stream. That message makes play()
     * true and ends the drain loop early. The listener is removed afterwards.
     */
    private void drainFilterGraph(boolean noIframe, long timeoutNS) throws FilterException {
        drainFilters(timeoutNS, effectSink);
        if (!noIframe) {
            filterGraph.setEventListener(leftFadeFilter, (filter, event) -> {
                if (event instanceof EosEvent) {
                    storyboardHandler.sendEmptyMessage(10014);
                }
            });
            drainFilters(timeoutNS, leftFadeFilter);
            filterGraph.setEventListener(leftFadeFilter, null);
        }
    }

    /**
     * Each pass calls runUntilOutput once for every filter not yet drained and drops the filters
     * that report output. The loop ends when all are drained, when the time since the start
     * exceeds timeoutNS, or when play() is true. The do-while always runs one pass, and the
     * timeout is checked only after a full pass, so a pass may overrun it.
     */
    private void drainFilters(long timeoutNS, Filter2... filters) throws FilterException {
        List<Filter2> filterList = new ArrayList<>(Arrays.asList(filters));
        long time = System.nanoTime();
        do {
            Iterator<Filter2> iterator = filterList.iterator();
            while (iterator.hasNext()) {
                boolean drained = filterGraph.runUntilOutput(iterator.next(), 1);
                if (drained) {
                    iterator.remove();
                }
            }
            if (filterList.isEmpty()) break;
            if (System.nanoTime() - time > timeoutNS) break;
        } while (!play());
    }

    /**
     * True while any of messages 10006, 10010 or 10014 is queued, which cuts a drain short.
     */
    private boolean play() {
        return storyboardHandler.hasMessages(10006) ||
                storyboardHandler.hasMessages(10010) ||
                storyboardHandler.hasMessages(10014);
    }

    @Override
    protected void seek(long playPositionUs, boolean noIframe) throws FilterException {
        // The base seek runs first, then the graph is drained so output for the new position
        // reaches the sinks.
        super.seek(playPositionUs, noIframe);
        drainFilterGraph(noIframe, timeoutNs);
    }

    @Override
    protected boolean updateStoryboard(StoryboardModel storyboardModel) throws FilterException, IllegalAccessException, IOException {
        // Read before the base update; only a call made while currentModel is null triggers the
        // full drain, with the fade filter included.
        boolean isInitModel = currentModel == null;
        boolean seek = super.updateStoryboard(storyboardModel);
        if (isInitModel) {
            drainFilterGraph(false, timeoutNs);
        }
        return seek;
    }

    @Override
    protected void consumeVideoUpdate(MediaTimelineModel videoTimelineModel, boolean isForceSeek) {
        // When the timeline changed or a seek is forced, every video clip's volume is pushed to
        // the audio sink, keyed by its file hash with its unsorted index. Each clip's flag is
        // consumed here before the base call runs.
        if (videoTimelineModel.consumePropertyUpdated() || isForceSeek) {
            for (int i = 0; i < videoTimelineModel.getTimelineClipSize(); i++) {
                MediaClipBaseModel clip = videoTimelineModel.getUnsortedTimelineClip(i);
                if (clip instanceof VideoMediaClipModel) {
                    audioSink.setGain(((VideoMediaClipModel) clip).getVolume(), clip.generateMediaFileWithClipIndexHash(i));
                }
                clip.consumePropertyUpdated();
            }
        }
        super.consumeVideoUpdate(videoTimelineModel, isForceSeek);
    }

    @Override
    protected void consumeBgmUpdate(BGMClipTimelineModel bgmTimelineModel, boolean isForceSeek) {
        if (bgmTimelineModel.consumePropertyUpdated() || isForceSeek) {
            for (int i = 0; i < bgmTimelineModel.getTimelineClipSize(); i++) {
                // The cast requires every clip on the BGM timeline to be a BGMClipModel.
                BGMClipModel clip = (BGMClipModel) bgmTimelineModel.getUnsortedTimelineClip(i);
                audioSink.setGain(clip.getVolume(), clip.generateMediaFileWithClipIndexHash(i));
                clip.consumePropertyUpdated();
            }
        }
        super.consumeBgmUpdate(bgmTimelineModel, isForceSeek);
    }

    private void onSkippedFrames(int skippedFrames) {
        if (listener != null) {
            // Forwards the skipped-frame count carried by message 10101.
            listener.onSpeedChanged(skippedFrames);
        }
    }

    private void reportPtsDiff(long factor) {
        if (listener != null) {
            // Forwards the timestamp difference computed in handleFilterEvent.
            listener.onSeekFinished(factor);
        }
    }

    @Override
    protected void handlePosition(PositionData formerPosition) {
        super.handlePosition(formerPosition);
        if (graphController != null) {
            // The downstream flag from the timestamp feedback is passed on, unlike export, which
            // always passes false.
            graphController.renderAtPosition(getCurrentPositionUs(), formerPosition.downStream);
        }
    }

    @Override
    protected void onTimelineInit(StoryboardModel storyboardModel, ClipTimeline clipTimeline) {
        // The comparator defers to graphController, which is created further down; until then
        // every pair compares as equal.
        Comparator<Filter> filterComparator = (o1, o2) -> {
            if (graphController != null) {
                return graphController.getFilterComparator().compare(o1, o2);
            }
            return 0;
        };
        effectSink = new MultiClipEffectSink(clock, filterComparator);
        effectSink.setOutputSurface(surface);
        audioSink = new MultiAudioRTSink(clock);
        RescaleFilter.RescaleFunction testFunction = new RescaleFilter.RescaleFunction() {
            @Override
            public float scaleFactor(int width, int height) {
                // Scales the shorter side to 720 pixels but never enlarges. For 1920x1080, 720 /
                // 1080 gives 0.667; for 640x480, 720 / 480 gives 1.5, clamped to 1.0.
                int widthOrHeight = Math.min(width, height);
                int targetSize = 720;
                float scale = (float) targetSize / (float) widthOrHeight;
                return Math.min(scale, 1.0f);
            }
        };
        rescaleFilter1 = new RescaleFilter("rescale1", testFunction);
        rescaleFilter2 = new RescaleFilter("rescale2", testFunction);
        // The storyboard controller and the clip filter engine both draw through the same effect
        // sink.
        graphController = new Storyboard(assetManager, effectSink, listener);
        clipFilterEngine = new StoryboardClipFilterEngine(assetManager, effectSink, new StoryboardClipFilterEngine.OnGestureListener() {
            @Override
            public void onGestureFinished(boolean isMaster, UUID clipIdentifier, float scaleFactor, Vector3 translate) {
                if (listener != null) {
                    listener.onGestureChanged(clipIdentifier, scaleFactor, translate.x, translate.y);
                }
            }
        });
        filterGraph.addFilters(rescaleFilter1, rescaleFilter2, effectSink, audioSink);
    }

    @Override
    protected void onGraphInit() throws FilterException {
        // Video outputs 0 and 1 are rescaled, mixed and sent to the effect sink
        filterGraph.connect(videoTimeline, 0, videoFrameQueue, 0);
        filterGraph.connect(videoTimeline, 1, audioFrameQueue, 0);
        filterGraph.connect(videoFrameQueue, 0, rescaleFilter1, 0);
        filterGraph.connect(audioFrameQueue, 0, rescaleFilter2, 0);
        filterGraph.connect(rescaleFilter1, 0, timelineRenderer, 0);
        filterGraph.connect(rescaleFilter2, 0, timelineRenderer, 1);
        filterGraph.connect(timelineRenderer, 0, effectSink, 0);
        // Audio outputs 2 and 3 feed audio sink inputs 0 and 1
        filterGraph.connect(videoTimeline, 2, leftAudioMixer, 0);
        filterGraph.connect(leftAudioMixer, 0, leftAudioSource, 0);
        filterGraph.connect(leftAudioSource, 0, leftVolumeFilter, 0);
        filterGraph.connect(leftVolumeFilter, 0, leftFadeFilter, 0);
        filterGraph.connect(leftFadeFilter, 0, audioSink, 0);
        filterGraph.connect(videoTimeline, 3, rightAudioMixer, 0);
        filterGraph.connect(rightAudioMixer, 0, rightAudioSource, 0);
        filterGraph.connect(rightAudioSource, 0, rightVolumeFilter, 0);
        filterGraph.connect(rightVolumeFilter, 0, rightFadeFilter, 0);
        filterGraph.connect(rightFadeFilter, 0, audioSink, 1);

        // BGM feeds audio sink input 2
        filterGraph.connect(sequenceTimeline, 0, bgmMixer, 0);
        filterGraph.connect(bgmMixer, 0, bgmSource, 0);
        filterGraph.connect(bgmSource, 0, bgmVolumeFilter, 0);
        filterGraph.connect(bgmVolumeFilter, 0, bgmFadeFilter, 0);
        filterGraph.connect(bgmFadeFilter, 0, audioSink, 2);
    }

    @Override
    protected void onGraphReady() {
        // Every effect sink event goes to handleFilterEvent, which turns it into a handler
        // message.
        filterGraph.setEventListener(effectSink, new FilterGraph.EventListener() {
            @Override
            public void onEvent(Filter2 filter, MediaEvent event) {
                handleFilterEvent(event);
            }
        });

        effectSink.setPtsFeedbackListener(new MultiClipEffectSink.PtsFeedbackListener() {
            // The controller is fetched once, when the listener is created, and reused for every
            // feedback call.
            private TransitionFilter.TransitionController transitionController = effectSink.getTransitionEffect();

            @Override
            public void onFeedback(long pts, String largerClipId, boolean downStream) {
                PositionData position = new PositionData(pts, downStream);
                postPosition(position);
                if (clipFilterEngine != null) {
                    clipFilterEngine.updatePosition(pts);
                }
                updateTransition(transitionController, largerClipId, pts);
            }

            @Override
            public void onFeedback(long pts, String largerClipId, String lowerClipId, boolean downStream) {
                PositionData position = new PositionData(pts, downStream);
                postPosition(position);
                if (clipFilterEngine != null) {
                    clipFilterEngine.updatePosition(pts);
                }
                updateTransition(transitionController, largerClipId, pts);
            }
        });
    }

    private void handleFilterEvent(MediaEvent event) {
        if (event instanceof EosEvent) {
            // Pending 10005 messages are dropped before 10013 is posted.
            storyboardHandler.removeMessages(10005);
            storyboardHandler.sendMessage(storyboardHandler.obtainMessage(10013));
        } else if (event instanceof SkipFrameEvent) {
            // Each earlier queued report is removed first, so only the latest skip count or
            // timestamp difference waits in the queue.
            storyboardHandler.removeMessages(10101);
            storyboardHandler.sendMessage(storyboardHandler.obtainMessage(10101, ((SkipFrameEvent) event).getSkippedFrameCount()));
        } else if (event instanceof TimestampEvent) {
            TimestampEvent timestampEvent = (TimestampEvent) event;
            // Reference minus actual timestamp; for example, a reference of 1,000,000 µs and a
            // timestamp of 990,000 µs give 10,000.
            long diffUs = timestampEvent.getRefPtsUs() - timestampEvent.getTimestamp();
            storyboardHandler.removeMessages(10102);
            storyboardHandler.sendMessage(storyboardHandler.obtainMessage(10102, diffUs));
        }
    }

    /**
     * The current clip's incoming transition comes from the preceding clip. It applies while pts
     * is before the clip start plus the offset, starting one transition duration earlier. The
     * clip's own outgoing transition applies once pts passes the clip end minus its offset, and it
     * wins if both match. For example, a start of 10,000 ms with a 1,000 ms transition and no
     * overlap gives an offset of 500,000 µs and a window from 9,500,000 to 10,500,000. A pts of
     * 10,000,000 then gives a progress of 0.5.
     */
    private void updateTransition(TransitionFilter.TransitionController transitionController, String largerClipId, long pts) {
        if (largerClipId == null) {
            return;
        }
        MediaTimelineModel mediaTimelineModel = (MediaTimelineModel) currentModel.getTimelineSingleOrDefault(MediaTimelineModel.class);
        MediaClipBaseModel clipPrev = mediaTimelineModel.getTimelineClip(UUID.fromString(largerClipId));
        if (clipPrev == null) {
            return;
        }
        MediaClipBaseModel clipNext = findPreviousClip(mediaTimelineModel, clipPrev);
        ClipTransitionBaseModel transitionModel = clipPrev.getClipTransitionModel();
        ClipTransitionBaseModel nextTransitionModel = clipNext != null ? clipNext.getClipTransitionModel() : null;
        long transitionStartUs = 0;
        long transitionDurationUs = 0;
        ClipTransitionBaseModel actualModel = null;
        if (nextTransitionModel != null) {
            long nextTransitionOffsetUs = getTransitionOffsetUs(nextTransitionModel);
            long nextTransitionStartUs = clipPrev.getScaledStartTime() * 1000L + nextTransitionOffsetUs;
            if (pts < nextTransitionStartUs) {
                transitionDurationUs = nextTransitionModel.getDuration() * 1000L;
                transitionStartUs = nextTransitionStartUs - transitionDurationUs;
                actualModel = nextTransitionModel;
            }
        }
        if (transitionModel != null) {
            long transitionOffsetUs = getTransitionOffsetUs(transitionModel);
            long transitionStartUs_ = clipPrev.getScaledEndTime() * 1000L - transitionOffsetUs;
            if (pts > transitionStartUs_) {
                transitionStartUs = transitionStartUs_;
                transitionDurationUs = transitionModel.getDuration() * 1000L;
                actualModel = transitionModel;
            }
        }
        if (actualModel == null) {
            transitionController.setEnabled(false);
        } else {
            applyTransition(transitionController, actualModel);
            float progress = Math.max(0, Math.min((float) (pts - transitionStartUs) / transitionDurationUs, 1.0f));
            transitionController.setProgress(progress);
            transitionController.setEnabled(true);
        }
    }

    private MediaClipBaseModel findPreviousClip(MediaTimelineModel timeline, MediaClipBaseModel currentClip) {
        int index = timeline.getTimelineClipIndex(currentClip);
        // The first clip has no predecessor, so no incoming transition is checked for it.
        if (index == 0) {
            return null;
        }
        return timeline.getTimelineClip(index - 1);
    }

    private long getTransitionOffsetUs(ClipTransitionBaseModel transitionModel) {
        long transitionDurationMs = transitionModel.getDuration() + transitionModel.getOverlappedDuration();
        // The halving is integer division before the conversion to microseconds, so an odd
        // millisecond is dropped: 1,001 ms gives 500,000 µs.
        return transitionDurationMs / 2 * 1000; // (ms / 2) * 1000 (ms to us)
    }

    private void applyTransition(TransitionFilter.TransitionController transitionController, ClipTransitionBaseModel model) {
        transitionController.setTransition(getTransitionType(model));
        transitionController.setInterpolator(createInterpolator(model.getInterpolatorModel()));
        // A direction is set only for swipe transitions; other types keep the controller's current
        // direction.
        if (model instanceof ClipTransitionSwipeModel) {
            transitionController.setDirectionFromValue(((ClipTransitionSwipeModel) model).getDirection());
        }
    }

    // 2: swipe, 1: dissolve, 0: fade
    private int getTransitionType(ClipTransitionBaseModel model) {
        // Any transition subclass other than these three throws IllegalArgumentException.
        if (model instanceof ClipTransitionSwipeModel) {
            return 2;
        } else if (model instanceof ClipTransitionDissolveModel) {
            return 1;
        } else if (model instanceof ClipTransitionFadeModel) {
            return 0;
        } else {
            throw new IllegalArgumentException("invalid Transition Type." + model.getClass().getSimpleName());
        }
    }

    /**
     * Processes an external event.
     * Control events are posted for logging; other events go to the graph controller,
     * or to the clip filter engine when the graph controller does not consume them.
     *  @param eventData The event to process.
     *
     */
    private void dispatchEventData(EventData eventData) {
        switch (eventData.getEventType()) {
            case Control:
                // Control events are only logged, under the "control" tag, when message 10011 is
                // handled.
                storyboardHandler.sendMessage(storyboardHandler.obtainMessage(10011, eventData));
                break;
            default:
                if (graphController == null || !graphController.consumeEvent(eventData)) {
                    if (clipFilterEngine != null) {
                        clipFilterEngine.dispatchEvent(eventData);
                    }
                }

                // Every non-control event is also posted as 10012, which onMessage handles by
                // calling graphController.dispatchEvent.
                storyboardHandler.sendMessage(storyboardHandler.obtainMessage(10012, eventData));
                break;
        }
    }

    private void setTimeoutNs(long timeoutNs) {
        // Applies to every later drain, after seeks and the first model load.
        this.timeoutNs = timeoutNs;
    }
}
