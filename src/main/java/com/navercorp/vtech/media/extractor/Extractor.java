package com.navercorp.vtech.media.extractor;

import java.util.List;

public interface Extractor {
    List<TrackInfo> getTrackInfos();

    List<TrackInfo> getSelectedTrackInfos();

    void selectTrack(int index);

    void unselectTrack(int index);

    /** Returns the next sample of the selected tracks. */
    Sample readSample();

    void seekTo(long us, int mode);

    void release();
}
