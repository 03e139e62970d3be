/*
 * Turns a StoryboardModel into a running filter graph and drives preview playback from messages.
 * Commands for a new model, play, pause, stop, seek, render, complete, release, position reports,
 * movie size and custom filters arrive as Message codes, which onMessage dispatches on the handler
 * built over the storyboard looper. The first model builds the graph in initGraph. Later models
 * are diffed against currentModel, and only a changed video or BGM timeline is rebuilt and then
 * followed by a seek. Playback is a render message that reposts itself and processes filter chains
 * until pause, stop or seek removes it, while position reports flow back through postPosition into
 * the atomic positions and the listener.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import android.content.res.AssetManager;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.navercorp.vtech.filtergraph.FilterGraph;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterGraphException;
import com.navercorp.vtech.filtergraph.components.MasterSlaveSyncFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioClip;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioClipFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioFadeFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioResampler;
import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.DissolveTransition;
import com.navercorp.vtech.filtergraph.components.multiclip.FadeTransition;
import com.navercorp.vtech.filtergraph.components.multiclip.FramerateFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.ImageClip;
import com.navercorp.vtech.filtergraph.components.multiclip.InterpolatedTransition;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.filtergraph.components.multiclip.TempoFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.Timeline;
import com.navercorp.vtech.filtergraph.components.multiclip.Transition;
import com.navercorp.vtech.filtergraph.components.multiclip.internal.BgmSrcFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.internal.MultiClipSource;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.BGMClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.ImageMediaClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.MediaClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.VideoMediaClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.AccelerateInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.AnticipateInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.AnticipateOvershootInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.BounceInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.CustomInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.CycleInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.DecelerateInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.InterpolatorBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.InterpolatorValueModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.OvershootInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionDissolveModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionFadeModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionSwipeModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.BGMClipTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel;
import com.navercorp.vtech.vodsdk.filter.engine.CustomFilter;
import com.navercorp.vtech.vodsdk.util.clock.ElapsedMediaClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base storyboard engine that drives the filter graph from a {@link StoryboardModel}.
 */
public class  StoryboardEngine2 implements SyncHandler.MessageListener {
    /**
     * Every transition goes through setState, which reports the new value to the listener; once
     * RELEASED, onMessage drops all further messages.
     */
    public enum PlaybackState {
        STOPPED,
        PLAYING,
        PAUSED,
        COMPLETED,
        RELEASED,
        CANCELED
    }

    /**
     * Handed to the MultiClipSource built in initGraph; it is final, so one selector lives for the
     * whole engine.
     */
    protected final ResolutionRateSelector cache = new ResolutionRateSelector();

    protected AssetManager assetManager;

    protected OnStoryboardListener listener;

    /**
     * Built from the same ClipTimeline as videoTimeline, and applyVideoTimeline swaps both
     * together so the two never hold different clip lists.
     */
    protected MasterSlaveSyncFilter timelineRenderer;
    protected MultiClipSource videoTimeline;
    protected FramerateFilter videoFrameQueue;
    protected FramerateFilter audioFrameQueue;

    protected AudioResampler leftAudioMixer;
    protected AudioResampler rightAudioMixer;

    protected AudioClipFilter leftAudioSource;
    protected AudioClipFilter rightAudioSource;
    protected TempoFilter leftVolumeFilter;
    protected TempoFilter rightVolumeFilter;
    protected AudioFadeFilter leftFadeFilter;
    protected AudioFadeFilter rightFadeFilter;

    /**
     * Source of the BGM timeline; applyAudioTimeline replaces its timeline and seek repositions it
     * next to the video source.
     */
    protected BgmSrcFilter sequenceTimeline;
    protected AudioResampler bgmMixer;

    protected AudioClipFilter bgmSource;
    protected TempoFilter bgmVolumeFilter;
    protected AudioFadeFilter bgmFadeFilter;

    /**
     * Null until the first non-empty model reaches initGraph, and null again after release.
     */
    protected FilterGraph filterGraph;
    protected StoryboardClipFilterEngine clipFilterEngine;
    protected ElapsedMediaClock clock;

    protected Storyboard graphController;

    /**
     * Carries every command and the render loop; renderFrame, play, pause, stop and seek add or
     * remove its render message.
     */
    protected final SyncHandler storyboardHandler;
    /**
     * Only set by the five-argument constructor; with the four-argument one,
     * getUserInteractionHandler returns null.
     */
    private SyncHandler userInteractionHandler;

    /**
     * Last model applied by updateStoryboard; the change checks compare the incoming model against
     * it, and it stays null until the graph exists.
     */
    protected StoryboardModel currentModel;

    /**
     * Both positions start at -1 and updateStoryboard clamps them to 0 or more; AtomicLong lets
     * getCurrentPositionUs read them from any thread without a lock.
     */
    private AtomicLong currentPositionUs = new AtomicLong(-1);
    private AtomicLong lastPositionUs = new AtomicLong(-1);

    private final CustomInterpolatorFactory userContext;
    /**
     * Defaults to 1280 by 720 until a 10003 message supplies the width in arg1 and the height in
     * arg2.
     */
    private int movieWidth = 1280;
    private int movieHeight = 720;

    /**
     * The handler gets this engine as its MessageListener, so messages sent to storyboardHandler
     * come back through onMessage.
     */
    public StoryboardEngine2(final AssetManager assetManager, final CustomInterpolatorFactory userContext, final Looper looperStoryboard, final OnStoryboardListener listenerStoryboard) {
        this.assetManager = assetManager;
        this.userContext = userContext;
        storyboardHandler = new SyncHandler(looperStoryboard, this);
        this.listener = listenerStoryboard;
    }

    /**
     * Adds a second handler on another looper that feeds the same onMessage, so commands from both
     * loopers share one dispatcher.
     */
    public StoryboardEngine2(final AssetManager assetManager, final CustomInterpolatorFactory userContext, final Looper looperStoryboard, final OnStoryboardListener listenerStoryboard, final Looper looperUserInteraction) {
        this(assetManager, userContext, looperStoryboard, listenerStoryboard);
        userInteractionHandler = new SyncHandler(looperUserInteraction, this);
    }

    /**
     * Tears down in order: timelines first, then the clip filter engine, then the graph. An
     * exception from filterGraph.stop is printed and swallowed, so the state still reaches
     * RELEASED. With forceStop the listener gets CANCELED and then RELEASED, two onResult calls in
     * a row.
     */
    protected void release(boolean forceStop) {
        assetManager = null;

        if (this.graphController != null) {
            this.graphController.releaseAllTimelines();
            this.graphController = null;
        }

        if (clipFilterEngine != null) {
            clipFilterEngine.release();
            clipFilterEngine = null;
        }

        if (filterGraph != null) {
            try {
                filterGraph.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            filterGraph = null;
        }

        if (forceStop) {
            setState(PlaybackState.CANCELED);
        }
        setState(PlaybackState.RELEASED);
    }

    public PlaybackState state = PlaybackState.STOPPED;

    /**
     * Ignores everything after release. Each code maps to one method, and the casts set the
     * payload each code must carry: 10001 a StoryboardModel, 10004 a Boolean, 10015 a
     * PositionData, 10016 and 10017 a CustomFilter. Both 10009 and 10010 expect a List holding a
     * Long position and then a Boolean fromUser.
     */
    @Override
    public void onMessage(Message msg) {
        try {
            if (state == PlaybackState.RELEASED) {
                return;
            }

            switch (msg.what) {
                case 10001:
                    updateStoryboard((StoryboardModel)msg.obj);
                    break;
                case 10005:
                    renderFrame();
                    break;
                case 10006:
                    play();
                    break;
                case 10007:
                    pause();
                    break;
                case 10008:
                    stop(false);
                    break;
                case 10009:
                case 10010:
                    List<Object> args = (List<Object>) msg.obj;
                    seek((long) args.get(0), (boolean) args.get(1));
                    break;
                case 10013:
                    complete();
                    break;
                case 10004:
                    release((boolean)msg.obj);
                    break;
                case 10015:
                    handlePosition((PositionData) msg.obj);
                    break;
                case 10003:
                    setMovieSize(msg.arg1, msg.arg2);
                    break;
                case 10016:
                    addCustomFilter((CustomFilter) msg.obj);
                    break;
                case 10017:
                    removeCustomFilter((CustomFilter) msg.obj);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e);
        } catch (LinkageError e) {
            // A native library that the device lacks (a filter loads it on first use) fails the
            // job the same way, and the engine thread lives on to release.
            e.printStackTrace();
            notifyError(new FilterException(e));
        }
    }

    private void notifyError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    /**
     * The clamped or reported playhead; updateStoryboard, seek and downstream position reports
     * write it.
     */
    protected void setCurrentPositionUs(long currentPositionUs) {
        this.currentPositionUs.set(currentPositionUs);
    }

    /**
     * Upstream position reports write this value, and updateStoryboard resets it to the clamped
     * playhead.
     */
    protected void setLastPositionUs(long lastPositionUs) {
        this.lastPositionUs.set(lastPositionUs);
    }

    /**
     * An empty media timeline returns false before anything is compared or built. A video change,
     * or a BGM change that hasBgmChanged reports as true, stops playback before rebuilding. The
     * playhead is clamped to between 0 and (scaled duration - 330) ms in µs. For a 10,000 ms
     * scaled duration the upper bound is 9,670,000 µs, and the initial -1 becomes 0. Returns
     * whether a rebuild forced a seek.
     */
    protected boolean updateStoryboard(StoryboardModel storyboard) throws FilterException, IllegalAccessException, IOException {
        long timestamp = System.currentTimeMillis();

        MediaTimelineModel mediaTimelineModel = (MediaTimelineModel) storyboard.getTimelineSingleOrDefault(MediaTimelineModel.class);
        if (mediaTimelineModel.getTimelineClipSize() == 0) {
            return false;
        }

        if (currentModel != null) {
            boolean videoTimelineChanged = hasTimelineChanged(storyboard, false);
            Boolean bgmChanged = hasBgmChanged(storyboard, false);
            if (videoTimelineChanged || (bgmChanged != null && bgmChanged)) {
                stop(false);
            }
        }

        long positionUs = getCurrentPositionUs();
        positionUs = Math.max(0, Math.min(positionUs, (mediaTimelineModel.getScaledDuration() - 330) * 1000L));
        setCurrentPositionUs(positionUs);
        setLastPositionUs(positionUs);

        boolean bOnStart = true;
        boolean bVideoChanged = false;
        boolean seek = false;

        // The first model builds the graph. Both update calls still run to consume the model's
        // update flags. With currentModel null, hasBgmChanged reports true whenever BGM exists, so
        // the audio timeline is applied a second time right after initGraph.
        if (currentModel == null) {
            initGraph(storyboard);
            updateVideoTimeline(storyboard);
            updateBgmTimeline(storyboard);
        } else {
            bOnStart = false;

            // Later models rebuild only what changed, and any rebuild sets seek so the sources are
            // repositioned at the end.
            bVideoChanged = seek = updateVideoTimeline(storyboard);

            if (updateBgmTimeline(storyboard)) {
                seek = true;
            }
        }

        if (graphController != null) {
            graphController.setStoryboardModel(storyboard);
            // After a video rebuild the final seek repositions the graph, so rendering at the old
            // position is skipped here.
            if (!bVideoChanged) {
                graphController.renderAtPosition(getCurrentPositionUs(), false);
            }
        }

        if (clipFilterEngine != null) {
            clipFilterEngine.setStoryboardModel(storyboard);
            // A rebuilt video timeline resets the clip filter engine instead of only moving its
            // position.
            if (bVideoChanged) {
                clipFilterEngine.reset();
            } else {
                clipFilterEngine.updatePosition(getCurrentPositionUs());
            }
        }

        // Set before the listener calls and the seek, so later change checks compare against this
        // model.
        currentModel = storyboard;

        // The first model reports onRangeChanged; later video rebuilds report onTrimChanged. Both
        // give the unscaled and the scaled duration converted from ms to µs.
        if (bOnStart) {
            if (listener != null) {
                listener.onRangeChanged(mediaTimelineModel.getDuration() * 1000L, mediaTimelineModel.getScaledDuration() * 1000L);
            }
        } else if (bVideoChanged) {
            if (listener != null) {
                listener.onTrimChanged(mediaTimelineModel.getDuration() * 1000L, mediaTimelineModel.getScaledDuration() * 1000L);
            }
        }

        if (seek) {
            seek(getCurrentPositionUs(), false);
        }

        long timepassed = System.currentTimeMillis() - timestamp;
        Log.d("StoryboardEngine", "UpdateStoryboard: " + timepassed + "ms");

        return seek;
    }

    /**
     * Both custom filter calls are ignored while no graph controller is set.
     */
    private void addCustomFilter(final CustomFilter filter) {
        if(graphController != null) {
            graphController.addCustomFilter(filter);
        }
    }

    private void removeCustomFilter(final CustomFilter filter) {
        if(graphController != null) {
            graphController.removeCustomFilter(filter);
        }
    }

    private void setState(PlaybackState newState){
        this.state = newState;
        if (listener != null) {
            listener.onResult(newState);
        }
    }

    /**
     * Builds one ClipTimeline and hands it to both the source and the renderer, so source frames
     * and renderer timing follow the same clip list.
     */
    private void applyVideoTimeline(StoryboardModel storyboard, long positionUs) throws FilterException, IOException {
        ClipTimeline clipTimeline = ClipTimeline.create(buildMovieClips(storyboard));

        videoTimeline.setTimeline(clipTimeline, positionUs);
        timelineRenderer.setTimeline(clipTimeline);
    }

    /**
     * A missing BGM timeline (null) and one with no clips (empty array) both become
     * Timeline.getEmpty(), so removing all BGM clears the source.
     */
    private void applyAudioTimeline(StoryboardModel storyboard, long positionUs) throws IOException {
        AudioClip[] audioClips = buildAudioClips(storyboard);

        Timeline audioTimeline;
        if (audioClips != null && audioClips.length != 0) {
            audioTimeline = new Timeline(Arrays.asList(audioClips));
        } else {
            audioTimeline = Timeline.getEmpty();
        }

        sequenceTimeline.setTimeline(audioTimeline, positionUs);
    }

    /**
     * Returns false when there is no previous model, or when no media timeline is found in it. A
     * different clip count or a different clip UUID at any index counts as a change. Volume and
     * clip filter edits are excluded from the property comparison, so they never rebuild the
     * timeline. Only an unchanged result with confirm set consumes the current model's update
     * flag.
     */
    @SuppressWarnings("checkstyle:ReturnCount")
    private boolean hasTimelineChanged(StoryboardModel storyboard, boolean confirm) throws FilterException, IllegalAccessException, IOException {
        if (currentModel == null) {
            return false;
        }

        MediaTimelineModel curr = (MediaTimelineModel)storyboard.getTimelineSingleOrDefault(MediaTimelineModel.class);
        MediaTimelineModel prev = (MediaTimelineModel)currentModel.getTimelineSingleOrDefault(MediaTimelineModel.class);
        if (prev != null) {
            if (prev.getTimelineClipSize() != curr.getTimelineClipSize()) {
                return true;
            }
            int index = 0;
            List<TimelineClipBaseModel> prevTimelineClips = prev.getTimelineClipsAll();
            for (TimelineClipBaseModel prevClip : prevTimelineClips) {
                MediaClipBaseModel currClip = (MediaClipBaseModel) curr.getTimelineClip(index++);
                if (prevClip.getImmutableUUID().compareTo(currClip.getImmutableUUID()) != 0 ||
                        !prevClip.equalsModelProperties(currClip, Arrays.asList("mVolume", "mClipFilterModel"), false)) {
                    return true;
                }
            }
        }

        if (confirm) {
            curr.consumeModelPropertyUpdated();
        }

        return false;
    }

    /**
     * A rebuild starts at the current playhead. consumeVideoUpdate runs on both paths, so the
     * model's update flags are cleared whether or not anything changed.
     */
    private boolean updateVideoTimeline(StoryboardModel storyboard) throws FilterException, IllegalAccessException, IOException {
        MediaTimelineModel timelineModel = (MediaTimelineModel)storyboard.getTimelineSingleOrDefault(MediaTimelineModel.class);
        if (hasTimelineChanged(storyboard, true)) {
            applyVideoTimeline(storyboard, getCurrentPositionUs());
            consumeVideoUpdate(timelineModel, true);

            return true;
        }

        consumeVideoUpdate(timelineModel, true);

        return false;
    }

    /**
     * Subclass hook for consuming a media timeline's update flags; the default clears the property
     * flag and ignores modified.
     */
    protected void consumeVideoUpdate(MediaTimelineModel media, boolean modified) {
        media.consumePropertyUpdated();
    }

    /**
     * Returns a tri-state value. Null means there is BGM on neither side, true means it was added,
     * removed or changed, and false means only volume differs. When there is no previous model it
     * gives true if BGM exists, else null. If the property comparison throws, the exception is
     * printed and the method reports true.
     */
    @SuppressWarnings("checkstyle:ReturnCount")
    private Boolean hasBgmChanged(StoryboardModel storyboard, boolean confirm) throws IOException {
        BGMClipTimelineModel now = (BGMClipTimelineModel) storyboard.getTimelineSingleOrDefault(BGMClipTimelineModel.class);
        if (currentModel == null) {
            return now != null ? true : null;
        }
        BGMClipTimelineModel prev = (BGMClipTimelineModel) currentModel.getTimelineSingleOrDefault(BGMClipTimelineModel.class);

        if (prev == null && now == null) {
            return null;
        } else if (prev != null && now == null) {
            return true;
        } else if (prev == null && now != null) {
            return true;
        } else {
            try {
                if (prev.equalsModelProperties(now, Arrays.asList("mVolume"), true)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * A removed BGM timeline applies an empty audio timeline. There is no model left to consume,
     * so the update hook is skipped on that path.
     */
    private boolean updateBgmTimeline(StoryboardModel storyboard) throws IOException {
        BGMClipTimelineModel timelineModel = (BGMClipTimelineModel)storyboard.getTimelineSingleOrDefault(BGMClipTimelineModel.class);
        if (timelineModel == null) {
            Boolean bgmRemoved = hasBgmChanged(storyboard, true);
            if (bgmRemoved != null && bgmRemoved) {
                applyAudioTimeline(storyboard, getCurrentPositionUs());
                return true;
            }
            return false;
        }

        // An existing BGM timeline is rebuilt only on a real change; volume-only edits just
        // consume the update flags.
        Boolean bgmStatus = hasBgmChanged(storyboard, true);
        if (bgmStatus != null && bgmStatus) {
            applyAudioTimeline(storyboard, getCurrentPositionUs());
            consumeBgmUpdate(timelineModel, true);
            return true;
        }

        consumeBgmUpdate(timelineModel, true);

        return false;
    }

    /**
     * Subclass hook for consuming a BGM timeline's update flags; the default clears the property
     * flag and ignores modified.
     */
    protected void consumeBgmUpdate(BGMClipTimelineModel bgm, boolean modified) {
        bgm.consumePropertyUpdated();
    }

    /**
     * Order matters. Filters are created and added first, onGraphInit runs before start, and
     * onGraphReady runs only after filterGraph.start returns. The resamplers and both frame queues
     * use the encoding sample rate and the frame rate given here. The media timeline's model flag
     * is consumed so the next update starts from a clean state.
     */
    protected void initGraph(StoryboardModel storyboard) throws FilterException, IOException {
        filterGraph = new FilterGraph();
        clock = new ElapsedMediaClock();

        ClipTimeline videoTimeline = ClipTimeline.create(buildMovieClips(storyboard));
        // Runs before the filters exist, so a subclass sees the built ClipTimeline but not yet the
        // graph.
        onTimelineInit(storyboard, videoTimeline);
        MediaTimelineModel timelineModel = (MediaTimelineModel)storyboard.getTimelineSingleOrDefault(MediaTimelineModel.class);
        storyboard.getEncodingModel().getEncodingAudioChannels();

        this.videoTimeline = new MultiClipSource(videoTimeline, cache);
        timelineRenderer = new MasterSlaveSyncFilter(videoTimeline);
        videoFrameQueue = new FramerateFilter(30);
        audioFrameQueue = new FramerateFilter(30);

        leftAudioMixer = new AudioResampler(storyboard.getEncodingModel().getEncodingAudioSampleRate(), 2);
        rightAudioMixer = new AudioResampler(storyboard.getEncodingModel().getEncodingAudioSampleRate(), 2);

        leftAudioSource = new AudioClipFilter();
        rightAudioSource = new AudioClipFilter();
        leftVolumeFilter = new TempoFilter();
        rightVolumeFilter = new TempoFilter();
        leftFadeFilter = new AudioFadeFilter();
        rightFadeFilter = new AudioFadeFilter();

        // Same null or empty rule as applyAudioTimeline: with no BGM clips the BGM source starts
        // on an empty timeline.
        AudioClip[] audioClips = buildAudioClips(storyboard);

        Timeline bgmTimeline;
        if (audioClips != null && audioClips.length != 0) {
            bgmTimeline = new Timeline(Arrays.asList(audioClips));
        } else {
            bgmTimeline = Timeline.getEmpty();
        }

        sequenceTimeline = new BgmSrcFilter(bgmTimeline);
        bgmMixer = new AudioResampler(storyboard.getEncodingModel().getEncodingAudioSampleRate(), 2);
        bgmSource = new AudioClipFilter();
        bgmVolumeFilter = new TempoFilter();
        bgmFadeFilter = new AudioFadeFilter();

        timelineModel.consumeModelPropertyUpdated();
        filterGraph.addFilters(this.videoTimeline, videoFrameQueue, audioFrameQueue, timelineRenderer,
                leftAudioMixer, rightAudioMixer,
                leftAudioSource, rightAudioSource, leftVolumeFilter, rightVolumeFilter, leftFadeFilter, rightFadeFilter,
                sequenceTimeline, bgmMixer, bgmSource, bgmVolumeFilter, bgmFadeFilter);

        onGraphInit();

        filterGraph.start();
        onGraphReady();
    }

    /**
     * These three default to no-ops for subclasses to fill in.
     */
    protected void onTimelineInit(StoryboardModel storyboard, ClipTimeline videoTimeline) { }

    protected void onGraphInit() throws FilterException { }

    protected void onGraphReady() { }

    /**
     * Posting the first render message starts the loop that renderFrame keeps alive.
     */
    private void play() {
        setState(PlaybackState.PLAYING);
        storyboardHandler.sendEmptyMessage(10005);
    }

    /**
     * Removing the queued render message ends the loop, since renderFrame also returns early while
     * PAUSED.
     */
    protected void pause() {
        setState(PlaybackState.PAUSED);
        storyboardHandler.removeMessages(10005);
    }

    /**
     * isConfirm picks COMPLETED, which complete uses, over STOPPED, which user stops and timeline
     * rebuilds use. Either way the render loop is cut.
     */
    protected void stop(boolean isConfirm) {
        if (isConfirm) {
            setState(PlaybackState.COMPLETED);
        } else {
            setState(PlaybackState.STOPPED);
        }

        storyboardHandler.removeMessages(10005);
    }

    /**
     * Pending render messages are cleared and the graph flushed before the video and BGM sources
     * move, so no queued frame from the old position is processed. No new render message is posted
     * here. The playhead is stored and then reported with fromUser.
     */
    protected void seek(long positionUs, boolean fromUser) throws FilterException {
        storyboardHandler.removeMessages(10005);
        filterGraph.flush();

        if (this.videoTimeline != null) {
            this.videoTimeline.seekTo(positionUs, 2);
        }

        if (sequenceTimeline != null) {
            sequenceTimeline.seek(positionUs, 2);
        }

        setCurrentPositionUs(positionUs);
        if (listener != null) {
            listener.onSeekCompleted(positionUs, fromUser);
        }
    }

    /**
     * Returns early only in STOPPED or PAUSED. Otherwise it re-queues itself with zero delay
     * before processing, so one render message keeps the loop going. Removing first keeps at most
     * one render message queued.
     */
    protected void renderFrame() throws FilterException {
        if (state == PlaybackState.STOPPED || state == PlaybackState.PAUSED) {
            return;
        }

        storyboardHandler.removeMessages(10005);
        storyboardHandler.sendEmptyMessageDelayed(10005, 0L);

        filterGraph.processChains();
    }

    /**
     * Listeners get onResult(COMPLETED) before onCompleted.
     */
    private void complete() {
        stop(true);

        if (listener != null) {
            listener.onCompleted();
        }
    }

    /**
     * Posted at the front of the queue so position reports are handled ahead of queued render
     * messages.
     */
    @SuppressWarnings("checkstyle:FinalParameters")
    protected void postPosition(PositionData data) {
        if (storyboardHandler != null) {
            storyboardHandler.sendMessageAtFrontOfQueue(storyboardHandler.obtainMessage(10015, data));
        }
    }

    /**
     * An upstream report at position 0 is dropped. Downstream reports move the playhead and fire
     * onPositionChanged. Upstream reports update lastPositionUs and fire onDurationChanged.
     */
    protected void handlePosition(PositionData data) {
        if (data.positionUs == 0 && !data.downStream) {
            return;
        }

        if (data.downStream) {
            setCurrentPositionUs(data.positionUs);
            if (listener != null) {
                listener.onPositionChanged(data.positionUs);
            }
        } else {
            setLastPositionUs(data.positionUs);
            if (listener != null) {
                listener.onDurationChanged(data.positionUs);
            }
        }
    }

    /**
     * Returns null when there is no BGM timeline. Clips are taken in unsorted index order. A
     * positive gap between a clip's start and the previous clip's end becomes a zero-padded clip;
     * for example, an end at 5,000 ms and a next start at 7,000 ms insert 2,000,000 µs of silence.
     * Overlaps add nothing. All times are converted from ms to µs.
     */
    @SuppressWarnings("checkstyle:InnerAssignment")
    private AudioClip[] buildAudioClips(StoryboardModel storyboard) {
        BGMClipModel lastClip = null;
        BGMClipModel currentClip;
        List<AudioClip> audioClipList = new ArrayList<>();
        BGMClipTimelineModel timeline = (BGMClipTimelineModel) storyboard.getTimelineSingleOrDefault(BGMClipTimelineModel.class);

        if (timeline == null) {
            return null;
        }

        for (int i = 0; i < timeline.getTimelineClipSize(); i++) {
            currentClip = (BGMClipModel)timeline.getUnsortedTimelineClip(i);
            if (lastClip != null) {
                long emptyDuration = currentClip.getStartTime() - lastClip.getEndTime();
                if (emptyDuration > 0) {
                    audioClipList.add(AudioClip.createZeroPaddedClip(emptyDuration * 1000L));
                }
            }

            // Preview keeps BGM at 100; only an EncodingStoryboard takes the clip's own volume.
            int volume = 100;
            if (this instanceof EncodingStoryboard) {
                volume = currentClip.getVolume();
            }

            final int index = timeline.getUnsortedTimelineClipIndex(currentClip);
            final AudioClip clip;
            // Fade durations are passed only when the clip enables fade in and out; otherwise the
            // shorter constructor is used.
            if (currentClip.getUseFadeInOut()) {
                clip = new AudioClip(currentClip.getMediaPath(),
                        currentClip.generateMediaFileWithClipIndexHash(index),
                        currentClip.getImmutableUUID().toString(), currentClip.getStartOffset() * 1000L,
                        currentClip.getDuration() * 1000L, 1.0f, volume, currentClip.getFadeInDuration() * 1000L,
                        currentClip.getFadeOutDuration() * 1000L);
            } else {
                clip = new AudioClip(currentClip.getMediaPath(),
                        currentClip.generateMediaFileWithClipIndexHash(index),
                        currentClip.getImmutableUUID().toString(), currentClip.getStartOffset() * 1000L,
                        currentClip.getDuration() * 1000L, 1.0f, volume);
            }

            audioClipList.add(clip);

            lastClip = currentClip;
        }

        return audioClipList.toArray(new AudioClip[0]);
    }

    /**
     * Checks model types in this order and reads the first value of getArgs as the constructor
     * argument. An AnticipateOvershoot model with one or two values uses them. Any other count, an
     * unknown model type, or a custom factory that throws falls through to a LinearInterpolator.
     */
    public Interpolator createInterpolator(InterpolatorBaseModel interpolatorModel) {
        if (interpolatorModel instanceof OvershootInterpolatorModel) {
            return new OvershootInterpolator(interpolatorModel.getArgs()[0].getFloatValue());
        }

        if (interpolatorModel instanceof DecelerateInterpolatorModel) {
            return new DecelerateInterpolator(interpolatorModel.getArgs()[0].getFloatValue());
        }

        if (interpolatorModel instanceof CycleInterpolatorModel) {
            return new CycleInterpolator(interpolatorModel.getArgs()[0].getFloatValue());
        }

        if (interpolatorModel instanceof BounceInterpolatorModel) {
            return new BounceInterpolator();
        }

        if (interpolatorModel instanceof AnticipateOvershootInterpolatorModel) {
            InterpolatorValueModel[] args = interpolatorModel.getArgs();
            int count = args.length;
            if (count == 1) {
                return new AnticipateOvershootInterpolator(args[0].getFloatValue());
            } else if (count == 2) {
                return new AnticipateOvershootInterpolator(args[0].getFloatValue(), args[1].getFloatValue());
            }
        }

        if (interpolatorModel instanceof AnticipateInterpolatorModel) {
            return new AnticipateInterpolator(interpolatorModel.getArgs()[0].getFloatValue());
        }

        if (interpolatorModel instanceof AccelerateInterpolatorModel) {
            return new AccelerateInterpolator(interpolatorModel.getArgs()[0].getFloatValue());
        }

        try {
            if (interpolatorModel instanceof CustomInterpolatorModel) {
                return createCustomInterpolator((CustomInterpolatorModel) interpolatorModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new LinearInterpolator();
    }

    /**
     * Delegates to the factory given at construction; its exceptions are caught by
     * createInterpolator.
     */
    @SuppressWarnings("unchecked")
    private Interpolator createCustomInterpolator(CustomInterpolatorModel modelInfo) throws Exception {
        return this.userContext.createInterpolator(modelInfo);
    }

    /**
     * Builds one MovieClip per media clip in unsorted index order. Swipe, dissolve and fade models
     * become transitions whose ms duration becomes µs, while any other model leaves the clip
     * without one. Video clips play at 100% volume unless this is an EncodingStoryboard, which
     * uses the clip's volume. The transition is set on whatever builder customizeClipBuilder
     * returns.
     */
    protected MovieClip[] buildMovieClips(StoryboardModel storyboard) {
        MediaTimelineModel timelineModel = (MediaTimelineModel) storyboard.getTimelineSingleOrDefault(MediaTimelineModel.class);
        MovieClip[] movieClips = new MovieClip[timelineModel.getTimelineClipSize()];

        for (int i = 0; i < timelineModel.getTimelineClipSize(); i++) {
            MediaClipBaseModel clip = (MediaClipBaseModel) timelineModel.getUnsortedTimelineClip(i);
            Transition transition = null;

            if (clip.getClipTransitionModel() instanceof ClipTransitionSwipeModel) {
                transition = new InterpolatedTransition(clip.getClipTransitionModel().getDuration() * 1000L,
                        createInterpolator(clip.getClipTransitionModel().getInterpolatorModel()),
                        ((ClipTransitionSwipeModel) clip.getClipTransitionModel()).getDirection());
            } else if (clip.getClipTransitionModel() instanceof ClipTransitionDissolveModel) {
                transition = new DissolveTransition(clip.getClipTransitionModel().getDuration() * 1000L,
                        createInterpolator(clip.getClipTransitionModel().getInterpolatorModel()));
            } else if (clip.getClipTransitionModel() instanceof ClipTransitionFadeModel) {
                transition = new FadeTransition(clip.getClipTransitionModel().getDuration() * 1000L,
                        createInterpolator(clip.getClipTransitionModel().getInterpolatorModel()));
            }

            MovieClip.BaseBuilder builder = null;
            final int index = timelineModel.getUnsortedTimelineClipIndex(clip);
            if (clip instanceof VideoMediaClipModel) {
                VideoMediaClipModel videoMediaClip = (VideoMediaClipModel) clip;
                final MovieClip.Builder videoClipBuilder = new MovieClip.Builder(clip.getImmutableUUID().toString(), clip.getMediaPath(),
                        clip.generateMediaFileWithClipIndexHash(index)).setVolumePercentage(100)
                        .setStartTimeUs(videoMediaClip.getPaddingStartTime() * 1000L)
                        .setSpeedRate(videoMediaClip.getPlayRatio())
                        .setReversed(videoMediaClip.getReverseMode());

                if (this instanceof EncodingStoryboard) {
                    videoClipBuilder.setVolumePercentage(videoMediaClip.getVolume());
                }

                builder = videoClipBuilder;

            } else if (clip instanceof ImageMediaClipModel) {
                builder = new ImageClip.Builder(clip.getImmutableUUID().toString(),
                        clip.getMediaPath(), clip.generateMediaFileWithClipIndexHash(index));
            }

            builder.setDurationUs(clip.getDuration() * 1000L);
            builder = customizeClipBuilder(clip, builder);
            if (transition != null) {
                builder.setTransition(transition);
            }

            movieClips[i] = builder.build();
        }

        return movieClips;
    }

    long getCurrentPositionUs() {
        return currentPositionUs.get();
    }

    private void setMovieSize(final int width, final int height) {
        movieWidth = width;
        movieHeight = height;
    }

    /**
     * Subclass hook that may adjust or replace each clip's builder before its transition is set
     * and it is built; the default returns it unchanged.
     */
    protected MovieClip.BaseBuilder customizeClipBuilder(MediaClipBaseModel clip, MovieClip.BaseBuilder builder) {
        return builder;
    }

    SyncHandler getStoryboardHandler() {
        return storyboardHandler;
    }

    SyncHandler getUserInteractionHandler() {
        return userInteractionHandler;
    }

    /**
     * One position report from the graph. downStream picks whether handlePosition treats it as the
     * playhead or as the last position.
     */
    class PositionData {
        final long positionUs;
        final boolean downStream;

        PositionData(long positionUs, boolean downStream) {
            this.positionUs = positionUs;
            this.downStream = downStream;
        }
    }
}
