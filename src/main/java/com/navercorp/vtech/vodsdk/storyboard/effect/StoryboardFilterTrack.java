/*
 * Drives one touch-style filter clip in the storyboard. createFilter parses the clip's resource
 * JSON, keeps the first filter, and records whether it is a touch or background filter.
 * onFilterAdded then sets an animation-finish callback on the matching control. In non-instant
 * mode, onPlaybackPosition replays the clip's recorded motion events, or restarts the background
 * animation, once the position passes the clip start. In instant mode, onEvent reacts to a live
 * down touch by setting touchActive under lock2 and reporting durations to the listener;
 * notifyFilterChanged clears it on animation finish or detach.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import android.content.res.AssetManager;
import android.view.MotionEvent;

import com.navercorp.vtech.vodsdk.editor.models.clips.FilterClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.TouchFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.data.EventData;
import com.navercorp.vtech.vodsdk.editor.models.data.MotionEventData;
import com.navercorp.vtech.vodsdk.filter.FilterDurationUtil;
import com.navercorp.vtech.vodsdk.filter.background.BackgroundFilter;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.filter.parser.FilterParser;
import com.navercorp.vtech.vodsdk.filter.touch.TouchFilter;
import com.navercorp.vtech.vodsdk.storyboard.OnStoryboardListener;

import java.util.ArrayList;
import java.util.List;

public class StoryboardFilterTrack extends FilterController {

    private enum FilterKind {
        Touch,
        Background
    }

    /**
     * Set only in createFilter, and onFilterAdded, onPlaybackPosition and onEvent switch on it, so
     * createFilter must run before any of them.
     */
    private FilterKind filterType;

    /**
     * True from the first down event of an instant filter until notifyFilterChanged clears it;
     * read and written under lock2.
     */
    private boolean touchActive = false;
    /**
     * Reused buffer that is cleared and refilled on each scheduling pass.
     */
    private final List<TouchEvent> touchEvents = new ArrayList<>();

    private Object lock2 = new Object();
    /**
     * Set once events are scheduled during playback and cleared by the non-instant
     * animation-finish listener, so each playback run schedules only once.
     */
    private boolean playbackPending = false;
    /**
     * Constructor
     * 그냥 생성자 파라터를 부모 클래스에 넘겨주기만 함
     * @param assetManager
     *            안드로이드 AssetManager
     * @param storyboardSharedContext
     *            {@link StoryboardSharedContext} 스토리보드의 설정값
     * @param effectEngineWrapper
     *            이펙트 엔진 객체
     * @param filterClipBaseModel
     *            이펙트 모델용 아이템(이펙트에 해당되는 모델 객체)
     * @param prepareMode
     *            준비 모드 여부
     * @param isInstantFilter
     *            instant 아이템(MV에서 화면을 터치해서 동작하는 이펙트)일 경우 true, 필터 및 그 외 이펙트의 경우 false
     * @param storyboardListener
     *            각 effect item(ex. emoticon, filter, caption) 스케쥴링 마다 이벤트 콜백 설정을 위한 Listener.
     */

    public StoryboardFilterTrack(final AssetManager assetManager,
            final StoryboardSharedContext storyboardSharedContext,
            EffectEngineWrapper effectEngineWrapper, FilterClipBaseModel filterClipBaseModel, boolean prepareMode, boolean isInstantFilter,
            OnStoryboardListener storyboardListener) {
        super(assetManager, storyboardSharedContext, effectEngineWrapper, filterClipBaseModel, prepareMode, isInstantFilter, storyboardListener);
    }

    @Override
    protected void updateProperties() {
        super.updateProperties();
    }

    @Override
    protected void createFilter(final AssetManager assetManager, final EffectEngineWrapper effectEngineWrapper) {
        Filter filter;
        // get(0) assumes the parsed list holds at least one filter; any further filters are
        // ignored.
        if (getTouchClip().getResourceJsonFromAsset()) {
            filter = FilterParser.parsingFromAsset(assetManager, getTouchClip().getResourceJsonPath()).get(0);
        } else {
            filter = FilterParser.parsingFromFile(assetManager, getTouchClip().getResourceJsonPath()).get(0);
        }

        // Anything that is not a TouchFilter counts as a background filter, so
        // getBackgroundControl will cast its control to BackgroundFilterControl.
        if (filter instanceof TouchFilter) {
            filterType = FilterKind.Touch;
        } else {
            filterType = FilterKind.Background;
        }

        attachFilter(effectEngineWrapper, filter);
    }

    @Override
    protected void onFilterAdded(Filter filter, IFilterControl filterControl) {
        super.onFilterAdded(filter, filterControl);

        switch (filterType) {
            case Touch:
                // Instant filters end their activation through notifyFilterChanged, while
                // non-instant ones only release playbackPending so a later position update can
                // schedule again.
                if (instantFilter) {
                    getTouchControl().setOnAnimationFinishListener(this::notifyFilterChanged);
                } else {
                    getTouchControl().setOnAnimationFinishListener(() -> playbackPending = false);
                    // Non-instant touch filters replay recorded events, so live touches are
                    // switched off.
                    getTouchControl().setTouchEnabled(false);
                }
                break;
            case Background:
                if (instantFilter) {
                    getBackgroundControl().setOnAnimationFinishListener(this::notifyFilterChanged);
                } else {
                    getBackgroundControl().setOnAnimationFinishListener(() -> playbackPending = false);
                }
                break;
        }
    }

    @Override
    public void onPlaybackPosition(long currentPositionUs, boolean playback) {
        // Instant filters are driven by onEvent, so position updates do nothing for them.
        if (!instantFilter) {
            // filterControl is null until the filter has been added to the engine.
            if (filterControl == null) {
                return;
            }

            // While playing, the events are scheduled only once until the animation finishes
            if (playback && playbackPending) {
                return;
            }

            // Clip start is in milliseconds; for example 2500 becomes 2,500,000 us, and any
            // position below that returns without scheduling.
            long start = getTouchClip().getStartTime() * 1000l;
            if (currentPositionUs < start) {
                return;
            }

            switch (filterType) {
                case Touch:
                    List<MotionEventData> motionEventDataAll = getTouchClip().getMotionEventDataAll();
                    if (motionEventDataAll == null || motionEventDataAll.size() == 0) {
                        break;
                    }
                    touchEvents.clear();
                    for (MotionEventData data : motionEventDataAll) {
                        // Recorded pts are microseconds, divided to milliseconds and used as both
                        // the down time and the event time.
                        touchEvents.add(TouchEvent.obtainWithAction(data.getPtsUs() / 1000,
                                data.getPtsUs() / 1000,
                                TouchEvent.TouchAction.fromValue(data.getAction()),
                                data.getX(), data.getY()));
                    }
                    // The wakeup is queued before the events, which are scheduled relative to the
                    // clip start.
                    getTouchControl().enqueueWakeup();
                    getTouchControl().scheduleEvents(start, touchEvents);
                    break;

                case Background:
                    // Background filters have no event list; they only restart the animation
                    // anchored at the clip start.
                    getBackgroundControl().startAnimation(1, start);
                    break;
            }

            // With playback false, as on a seek, nothing is latched and each such update schedules
            // again.
            if (playback) {
                playbackPending = true;
            }
        }
    }

    @Override
    public void detach(final EffectEngineWrapper effectEngineWrapper) {
        super.detach(effectEngineWrapper);
        // Ends any active instant touch so the listener still receives onCompleted.
        notifyFilterChanged();
    }

    /**
     * Returns early if touchActive is already false, so onCompleted fires at most once per
     * activation even when both animation finish and detach call this; the listener call is made
     * outside the lock.
     */
    private void notifyFilterChanged() {
        synchronized (lock2) {
            if (!touchActive) {
                return;
            }
            touchActive = false;
        }
        if (storyboardListener != null) {
            storyboardListener.onCompleted();
        }
    }

    /**
     * Assumes the clip model is a TouchFilterClipModel; otherwise the cast throws
     * ClassCastException.
     */
    private TouchFilterClipModel getTouchClip() {
        return (TouchFilterClipModel) clipModel;
    }

    private TouchFilter.TouchFilterControl getTouchControl() {
        return (TouchFilter.TouchFilterControl) filterControl;
    }

    private BackgroundFilter.BackgroundFilterControl getBackgroundControl() {
        return (BackgroundFilter.BackgroundFilterControl) filterControl;
    }

    @Override
    public void onEvent(EventData eventData) {
        // Only down and pointer-down actions of instant filters count; the first one while
        // inactive starts an activation.
        if (instantFilter) {
            synchronized (lock2) {
                MotionEventData motionEventData = eventData.getMotionEventData();
                if (motionEventData.getAction() == MotionEvent.ACTION_DOWN || motionEventData.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                    if (!touchActive) {
                        touchActive = true;
                        switch (filterType) {
                            case Touch:
                                if (storyboardListener != null) {
                                    // The duration is multiplied by 1000 before reporting, so 1500
                                    // becomes 1,500,000.
                                    storyboardListener.onTimeReached(FilterDurationUtil.getDuration2(filter)*1000L);
                                }
                                break;
                            case Background:
                                // The background animation is reset and restarted from the touch's
                                // pts.
                                getBackgroundControl().reset();
                                getBackgroundControl().startAnimation(1, motionEventData.getPtsUs());
                                if (storyboardListener != null) {
                                    storyboardListener.onTimeReached(FilterDurationUtil.getDuration2(filter)*1000L);
                                    storyboardListener.onSeekStarted(FilterDurationUtil.getDuration2(filter)*1000L);
                                }
                                break;
                        }
                    }
                    // Touch filters send onSeekStarted on every down event, even while already
                    // active, whereas background filters send it only when an activation starts.
                    if (filterType == FilterKind.Touch) {
                        if (storyboardListener != null) {
                            if(storyboardListener!=null){
                                storyboardListener.onSeekStarted(FilterDurationUtil.getDuration2(filter)*1000L);
                            }
                        }
                    }
                }
            }
        }
    }
}
