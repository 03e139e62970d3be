/*
 * Builds the video-side extractor for a clip: image clips are read through ImageFileExtractor, and
 * other clips are opened with their first video track selected.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.ImageClip;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.ExtractorUtils;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.io.IOException;

class VideoExtractorFactory extends ExtractorFactoryBase {

    private final MovieClip clip;

    VideoExtractorFactory(final MovieClip clip) {
        this.clip = clip;
    }

    @Override
    public Extractor createExtractor() throws IOException {
        // Checked before openExtractor, so image files never go through the media extractors.
        if (clip instanceof ImageClip) {
            return new ImageFileExtractor(clip.getPath());
        }
        final Extractor extractor = openExtractor(clip.getPath());
        final TrackInfo videoTrack = ExtractorUtils.findFirstVideoTrack(extractor);
        // A missing video stream releases the extractor and fails with IllegalArgumentException,
        // unlike the audio factories, which fall back to silence or throw IOException.
        if (videoTrack == null) {
            extractor.release();
            throw new IllegalArgumentException(clip.getPath() + " doesn't have video stream");
        }
        extractor.selectTrack(videoTrack.getTrackIndex());
        return extractor;
    }
}
