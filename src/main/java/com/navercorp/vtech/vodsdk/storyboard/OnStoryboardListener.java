/*
 * Callback set through which storyboard engines report to the app: preparation, progress, position
 * and range, seeking, trim, speed and duration changes, filter-clip selection and edits, doodle
 * lines, clip gestures, playback results, errors, stop and completion. StoryboardExporter passes
 * one implementation both to its base engine and to the storyboard it creates.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import com.navercorp.vtech.vodsdk.editor.models.clips.FilterClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.data.DoodleLineData;

import java.util.List;
import java.util.UUID;

public interface OnStoryboardListener {
    void onPrepared();
    void onProgress(int percent);
    void onPositionChanged(long positionUs);
    void onRangeChanged(long left, long right);
    void onSeekCompleted(long positionUs, boolean requestSeek);
    void onFilterClipSelected(FilterClipBaseModel selectedFilterClip);
    void onFilterClipChanged(FilterClipBaseModel selectedFilterClip, boolean dragging);
    void onResult(StoryboardEngine2.PlaybackState state);
    void onError(Exception exception);
    void onDoodleLinesUpdated(List<DoodleLineData> doodleLinesArray, int width, int height);
    /**
     * Only the X translation is passed here, unlike StoryboardClipFilterEngine.OnGestureListener,
     * which passes a full Vector3 translate.
     */
    void onGestureChanged(UUID clipId, float scale, float rotationAngle, float translateX);
    void onStopped();
    void onSpeedChanged(int speed);
    void onDurationChanged(long durationUs);
    void onTrimChanged(long trimLeft, long trimRight);
    void onFilterClipRemoved(FilterClipBaseModel selectedFilterClip, boolean dragging);
    void onCompleted();
    void onTimeReached(long timePointUs);
    void onSeekStarted(long targetPositionUs);
    void onSeekFinished(long seekedPositionUs);
}
