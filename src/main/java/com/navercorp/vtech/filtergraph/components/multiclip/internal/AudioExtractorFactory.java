/*
 * Builds the audio-side extractor for a movie or image clip. Image clips and reversed clips get a
 * silent track, and other clips get their file opened with only the first audio track selected,
 * falling back to silence when the file has no audio.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.ImageClip;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.ExtractorUtils;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.io.IOException;

class AudioExtractorFactory extends ExtractorFactoryBase {

    private final MovieClip clip;

    AudioExtractorFactory(final MovieClip clip) {
        this.clip = clip;
    }

    public Extractor createExtractor() throws IOException {
        if (shouldUseSilentExtractor()) {
            return new SilentAudioExtractor();
        } else {
            return createAudioExtractor();
        }
    }

    private boolean shouldUseSilentExtractor() {
        return clip instanceof ImageClip || clip.isReversed();
    }

    private Extractor createAudioExtractor() throws IOException {
        final Extractor extractor = openExtractor(clip.getPath());
        final TrackInfo audioTrack = ExtractorUtils.findFirstAudioTrack(extractor);
        // The opened extractor is released before the fallback, since the silent extractor takes
        // its place.
        if (audioTrack == null) {
            extractor.release();
            return new SilentAudioExtractor(); // fallback
        }
        extractor.selectTrack(audioTrack.getTrackIndex());
        return extractor;
    }
}
