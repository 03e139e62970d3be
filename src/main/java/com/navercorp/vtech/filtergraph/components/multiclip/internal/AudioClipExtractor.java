/*
 * Wraps an extractor so that it yields only audio samples from one time window of the source,
 * retimed for a playback speed. The constructor selects the first audio track and the first video
 * track, if there is one, then seeks to the window start. readSample skips non-audio samples,
 * samples before the window and samples before an exact-seek target, and converts each source
 * timestamp to window-relative, speed-scaled time. seekTo takes a time in that scaled space and
 * maps it back to source time before seeking.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.MediaType;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.util.List;

public class AudioClipExtractor implements ExtractorHelper {
    private final Extractor extractor;
    private final TrackInfo audioTrack;
    private final long startTimeUs;
    private final long endTimeUs;
    private final float speedRate;

    /**
     * Scaled-time cut-off set by SEEK_EXACTLY; -1 means no cut-off, because every sample
     * readSample accepts already has a scaled timestamp of at least 0.
     */
    private long lastForcedSeekPts = -1;

    AudioClipExtractor(final Extractor extractor, final long startTimeUs, final long durationUs, final float speedRate) {
        TrackInfo audioTrack = findAudioTrack(extractor.getTrackInfos());
        // On failure the extractor passed in is released before throwing, so the caller must not
        // release it again.
        if (audioTrack == null) {
            extractor.release();
            throw new IllegalStateException("Can't find audio stream");
        }
        extractor.selectTrack(audioTrack.getTrackIndex());

        // The video track is selected too, so readSample has to filter its samples out by track
        // index.
        final TrackInfo videoTrack = findVideoTrack(extractor.getTrackInfos());
        if (videoTrack != null) {
            extractor.selectTrack(videoTrack.getTrackIndex());
        }

        this.extractor = extractor;
        this.audioTrack = audioTrack;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = startTimeUs + durationUs;
        this.speedRate = speedRate;

        // Seeking to the previous sync can land before startTimeUs; readSample drops those samples
        // because their scaled timestamps come out negative.
        extractor.seekTo(startTimeUs, /* Seek to previous sync */0);
    }

    private static TrackInfo findAudioTrack(final List<TrackInfo> trackInfos) {
        return findTrack(trackInfos, MediaType.AUDIO);
    }

    private static TrackInfo findVideoTrack(final List<TrackInfo> trackInfos) {
        return findTrack(trackInfos, MediaType.VIDEO);
    }

    private static TrackInfo findTrack(final List<TrackInfo> trackInfos, final MediaType mediaType) {
        for (final TrackInfo trackInfo: trackInfos) {
            if (trackInfo.getMediaType() == mediaType) {
                return trackInfo;
            }
        }
        return null;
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
    public void selectTrack(final int index) {
        extractor.selectTrack(index);
    }

    @Override
    public void unselectTrack(final int index) {
        extractor.unselectTrack(index);
    }

    @Override
    public Sample readSample() {
        while (true) {
            final Sample sample = extractor.readSample();
            // The end-of-stream and past-window checks run before the track check, so a video
            // sample beyond the window also ends the clip.
            if (isEndOfStream(sample) || isPastEnd(sample)) {
                return Sample.eosSample();

            } else if (sample.getTrackInfo().getTrackIndex() != audioTrack.getTrackIndex()) {
                continue;

            } else {
                final long newSamplePtsUs = toScaledPts(sample.getPtsUs());
                final long resultDurationUs = toScaledPts(endTimeUs);
                final int sampleFlags = sample.getFlags();
                // Example with startTimeUs 1,000,000, durationUs 4,000,000 and speedRate 2: source
                // pts 3,000,000 scales to 1,000,000, and the window end scales to 2,000,000, so
                // scaled pts from 0 to 2,000,000 pass.
                if(newSamplePtsUs >= 0 && newSamplePtsUs <= resultDurationUs && newSamplePtsUs >= lastForcedSeekPts) {
                    return new RetimedSample(sample, newSamplePtsUs, sampleFlags);
                }
            }
        }
    }

    private static boolean isEndOfStream(final Sample sample) {
        // Compared by reference, so only the very instance returned by Sample.eosSample() counts
        // as end of stream.
        return sample == Sample.eosSample();
    }

    private boolean isPastEnd(final Sample sample) {
        final long samplePtsAfterRetiming = toScaledPts(sample.getPtsUs());
        return samplePtsAfterRetiming > toScaledPts(endTimeUs);
    }

    @Override
    public void seekTo(long offset, int seekMode) {
        final int mode;
        switch (seekMode) {
            case /* SEEK_TO_NEXT_SYNC(1) */1:
                mode = /* SEEK_TO_NEXT_SYNC */1;
                lastForcedSeekPts = -1l;
                break;
            case /* SEEK_EXACTLY (2) */2: // seek to previous sync and drop samples before the offset
                mode = /* SEEK_TO_PREVIOUS_SYNC(0) */0;
                // offset is kept in scaled time, the same space readSample compares against.
                lastForcedSeekPts = offset;
                break;
            case /* SEEK_TO_PREVIOUS_SYNC(0) */0:
            default:
                mode = /* SEEK_TO_PREVIOUS_SYNC(0) */0;
                lastForcedSeekPts = -1l;
                break;
        }

        extractor.seekTo(toSourcePts(offset), mode);
    }

    @Override
    public void release() {
        extractor.release();
    }

    private long toScaledPts(final long originPtsUs) {
        // Rounds to nearest by adding 0.5 before truncating; truncation goes toward zero, so a
        // source pts one microsecond before startTimeUs gives -0.5 and maps to 0.
        return (long)((double)(originPtsUs - startTimeUs) / speedRate + 0.5);
    }

    private long toSourcePts(final long scaledPtsUs) {
        // Inverse of toScaledPts, but it subtracts 0.5 before truncating: with startTimeUs
        // 1,000,000 and speedRate 2, scaled 1,000,000 gives 2,999,999, which still scales back to
        // 1,000,000.
        return (long)(startTimeUs + (double)scaledPtsUs * speedRate - 0.5);
    }

    @Override
    public Extractor getExtractor() {
        return extractor;
    }
}
