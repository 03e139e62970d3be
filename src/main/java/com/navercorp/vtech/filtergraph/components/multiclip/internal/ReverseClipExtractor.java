/*
 * Plays a time window of a clip backwards by reading it one sync-sample group at a time, from the
 * window end toward its start. cacheSamplesAt records the sync sample at or before a position
 * (previousSample) and the next distinct sync sample (nextSample), then leaves the extractor at
 * previousSample. readSample reads forward from there, retiming each sample to reversed,
 * speed-scaled time, until it meets nextSample. It then steps back one frame before previousSample
 * to cache the group before it. The first selected track is treated as the video track.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.util.Log;

import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.util.List;

final class ReverseClipExtractor implements ExtractorHelper {
    private final Extractor extractor;
    private final long startTimeUs;
    private final long durationUs;
    private final long endTimeUs;
    private final float speedRate;

    /**
     * Set once the group at the window start has been played; readSample then returns end of
     * stream until seekTo clears it.
     */
    private boolean reachedEnd;
    private Sample previousSample;
    private Sample nextSample;

    ReverseClipExtractor(final Extractor extractor, final long startTimeUs, final long durationUs, final float speedRate) {
        this.extractor = extractor;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.endTimeUs = startTimeUs + durationUs;
        this.speedRate = speedRate;

        reachedEnd = false;
        previousSample = null;
        nextSample = null;
        cacheNeighborSamples();
    }

    @Override
    public List<TrackInfo> getTrackInfos() {
        return extractor.getTrackInfos();
    }

    @Override
    public List<TrackInfo> getSelectedTrackInfos() {
        return extractor.getSelectedTrackInfos();
    }

    @Override
    public void selectTrack(int index) {
        // Track selection is fixed by the wrapped extractor, since cacheNeighborSamples reads the
        // first selected track as video.
        throw new UnsupportedOperationException();
    }

    @Override
    public void unselectTrack(int index) {
        throw new UnsupportedOperationException();
    }

    private void cacheNeighborSamples() {
        final TrackInfo videoTrack = extractor.getSelectedTrackInfos().get(0);
        final long frameDurUs = (long)1e6 / videoTrack.getFps();
        // The first call starts at the window end, and later calls step one frame before the
        // current group's sync sample; for example, at 30 fps (frame duration 33,333) a group at
        // 2,000,000 gives base 1,966,667.
        final long basePtsUs = previousSample == null ? endTimeUs : previousSample.getPtsUs() - frameDurUs;
        cacheSamplesAt(basePtsUs);
    }

    private void cacheSamplesAt(final long basePtsUs) {
        // {prev|next}Sample 을 갱신한다.
        // 지정된 위치의 samples 을 읽어와서 previousSample 에 넣고,
        // previousSample 과 다른 위치에 있는 sample 을 nextSample 에 넣는다.
        extractor.seekTo(basePtsUs, /* SEEK_TO_PREVIOUS_SYNC */0);
        final Sample prevSample = extractor.readSample();
        extractor.seekTo(basePtsUs, /* SEEK_TO_NEXT_SYNC */1);
        Sample nextSample = extractor.readSample();
        // Both seeks land on the same sync sample when basePtsUs sits exactly on one; seeking one
        // microsecond later then finds the following sync.
        if (isSameSample(prevSample, nextSample)) {
            extractor.seekTo(basePtsUs + 1, 1);
            nextSample = extractor.readSample();
        }
        this.previousSample = prevSample;
        this.nextSample = nextSample;

        // 현재 extractor 가 가리키고 있는 위치에 previousSample 이 있도록 한다.
        extractor.seekTo(basePtsUs, /* SEEK_TO_PREVIOUS_SYNC */0);
    }

    private boolean isAtClipStart() {
        final TrackInfo videoTrack = extractor.getSelectedTrackInfos().get(0);
        final long frameDurUs = (long)1e6 / videoTrack.getFps();
        // The clip start counts as reached when there is no earlier sample, when the group starts
        // at 0, or when one frame before the group is at or before startTimeUs.
        return isEndOfStream(previousSample) || previousSample.getPtsUs() == 0 || previousSample.getPtsUs()-frameDurUs <= startTimeUs;
    }

    private static boolean isEndOfStream(final Sample sample) {
        return sample == Sample.eosSample();
    }

    @Override
    public Sample readSample() {
        if (reachedEnd) {
            return Sample.eosSample();
        }
        final Sample baseSample = extractor.readSample();
        if (isEndOfStream(baseSample)) { // end of clip
            handleEndOfClip();
            // Running off the end of the file counts as the end of the group; the recursive call
            // reads from the newly cached group or returns end of stream.
            return readSample();
        }

        final long newSamplePtsUs = toReversedPts(baseSample.getPtsUs());
        // Example with startTimeUs 1,000,000, durationUs 4,000,000 and speedRate 1: source
        // 5,000,000 maps to 0, and source 1,000,000 maps to 4,000,000, which equals
        // resultDurationUs and so gets flagged.
        final long resultDurationUs = (long)((double)durationUs / speedRate + 0.5);
        int sampleFlags = baseSample.getFlags();
        // Samples outside the window, and the sync sample that begins the next group, are still
        // returned but with bit value 8 added to their flags; meeting that next-group sample also
        // moves reading back to the previous group.
        if(newSamplePtsUs < 0 || newSamplePtsUs >= resultDurationUs || isRepeatedSample(baseSample)) {
            sampleFlags |= 8;
            if (isRepeatedSample(baseSample)) {
                handleEndOfClip();
            }
        }
        return new RetimedSample(baseSample, newSamplePtsUs, sampleFlags);
    }

    private void handleEndOfClip() {
        if (isAtClipStart()) {
            reachedEnd = true;
        } else {
            cacheNeighborSamples();
        }
    }

    private boolean isRepeatedSample(final Sample sample) {
        return isSameSample(nextSample, sample);
    }

    private boolean isSameSample(final Sample s1, final Sample s2) {
        if (s1 == s2) return true;
        if (isEndOfStream(s1) || isEndOfStream(s2)) return false;
        return s1.getTrackInfo().getTrackIndex() == s2.getTrackInfo().getTrackIndex()
                && s1.getPtsUs() == s2.getPtsUs();
    }


    @Override
    public void seekTo(final long offset, int seekMode) {
        // Other modes are logged and then handled as previous-sync seeks.
        if (seekMode != /* SEEK_TO_PREVIOUS_SYNC */0) {
            Log.w("VideoItem", "reverse supports only SEEK_TO_PREVIOUS_SYNC");
        }
        reachedEnd = false;
        previousSample = null;
        nextSample = null;
        cacheSamplesAt(toSourceReversedPts(offset));
    }

    @Override
    public void release() {
        previousSample = null;
        nextSample = null;
        extractor.release();
    }

    private long toReversedPts(final long originPtsUs) {
        return (long)((double)(durationUs - (originPtsUs - startTimeUs)) / speedRate + 0.5);
    }

    private long toSourceReversedPts(final long scaledPtsUs) {
        // Maps reversed scaled time back to source time; with the numbers above, offset 1,000,000
        // becomes 4,000,000 - 999,999 + 1,000,000 = 4,000,001.
        return durationUs - (long)((double)scaledPtsUs * speedRate - 0.5) + startTimeUs;
    }

    @Override
    public Extractor getExtractor() {
        return extractor;
    }
}
