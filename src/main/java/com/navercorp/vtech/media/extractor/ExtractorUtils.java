package com.navercorp.vtech.media.extractor;

import androidx.annotation.Nullable;

import com.navercorp.vtech.media.MediaType;

import java.util.List;

/**
 * Lookup helpers over track lists. Every variant ends up in findFirstTrack(List, MediaType).
 */
public class ExtractorUtils {
    /**
     * Finds the first video track. If there is no video track, null is
     * returned.
     */
    public static
    @Nullable
    TrackInfo findFirstVideoTrack(Extractor extractor) {
        return findFirstVideoTrack(extractor.getTrackInfos());
    }

    /**
     * Finds the first audio track. If there is no audio track, null is
     * returned.
     */
    public static
    @Nullable
    TrackInfo findFirstAudioTrack(Extractor extractor) {
        return findFirstAudioTrack(extractor.getTrackInfos());
    }

    /**
     * Finds the first audio track. If there is no audio track, null is
     * returned.
     */
    public static
    @Nullable
    TrackInfo findFirstAudioTrack(List<TrackInfo> trackInfos) {
        return findFirstTrack(trackInfos, MediaType.AUDIO);
    }

    /**
     * Finds the first video track. If there is no video track, null is
     * returned.
     */
    public static
    @Nullable
    TrackInfo findFirstVideoTrack(List<TrackInfo> trackInfos) {
        return findFirstTrack(trackInfos, MediaType.VIDEO);
    }

    /**
     * Finds the first track of the given media type. If there is no track with
     * the given media type, null is returned.
     */
    public static
    @Nullable
    TrackInfo findFirstTrack(Extractor extractor, MediaType mediaType) {
        return findFirstTrack(extractor.getTrackInfos(), mediaType);
    }

    /**
     * Finds the first track of the given media type. If there is no track with
     * the given media type, null is returned.
     */
    public static
    @Nullable
    TrackInfo findFirstTrack(List<TrackInfo> trackInfos, MediaType mediaType) {
        // Scans in list order, so for an extractor's list the lowest track index wins. UNKNOWN
        // tracks match only MediaType.UNKNOWN.
        for (TrackInfo ti : trackInfos) {
            if (ti.getMediaType() == mediaType) {
                return ti;
            }
        }
        return null;
    }

    private ExtractorUtils() {
    }
}
