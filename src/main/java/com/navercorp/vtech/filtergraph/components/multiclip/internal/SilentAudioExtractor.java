/*
 * Extractor that advertises one audio track but carries no data. Both track lists return the same
 * unmodifiable single-entry list, readSample returns null rather than a sample, and seeking and
 * release do nothing.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SilentAudioExtractor implements Extractor{
    private final List<TrackInfo> trackInfos;

    SilentAudioExtractor() {
        // Defaults to 44100 Hz, two channels and 16-bit samples.
        this(44100, 2, 16);
    }

    SilentAudioExtractor(final int samplingFrequency, final int channelCount, final int bitWidth) {
        List<TrackInfo> trackInfos = new ArrayList<>();
        // The track has index 0, MIME type audio/mp4a-latm and an empty list as its third
        // argument.
        trackInfos.add(TrackInfo.createAudioTrackInfo(0, "audio/mp4a-latm", Collections.emptyList(), samplingFrequency, channelCount, bitWidth));
        this.trackInfos = Collections.unmodifiableList(trackInfos);
    }


    @Override
    public void selectTrack(int index) {
        // Selection is not supported; the one track is always reported as selected.
        throw new UnsupportedOperationException();
    }

    @Override
    public void unselectTrack(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<TrackInfo> getSelectedTrackInfos() {
        return trackInfos;
    }

    @Override
    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }

    @Override
    public Sample readSample() {
        return null;
    }

    @Override
    public void seekTo(long offset, int seekMode) {
    }

    @Override
    public void release() {
    }
}
