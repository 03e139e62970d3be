/*
 * Builds the extractor for a standalone audio clip: zero-padded clips get a silent track, and
 * otherwise the file is opened with its first audio track selected.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.AudioClip;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.ExtractorUtils;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.io.IOException;

class AudioFileExtractorFactory extends ExtractorFactoryBase {

    private final AudioClip clip;

    AudioFileExtractorFactory(final AudioClip clip) {
        this.clip = clip;
    }

    @Override
    public Extractor createExtractor() throws IOException {
        if (clip.isZeroPadded()) {
            return new SilentAudioExtractor();
        } else {
            return createAudioExtractor();
        }
    }

    private Extractor createAudioExtractor() throws IOException {
        final String file = clip.getPath();
        final Extractor extractor = openExtractor(file);
        final TrackInfo audioTrack = ExtractorUtils.findFirstAudioTrack(extractor);
        // Unlike the movie-clip audio factory, a file without audio is an error here; the
        // extractor is released before the IOException so it is not left open.
        if (audioTrack == null) {
            extractor.release();
            throw new IOException(file + "doesn't contain audio");
        }
        extractor.selectTrack(audioTrack.getTrackIndex());
        return extractor;
    }
}
