/*
 * Contract for a decoder that plays a clip period: set the clip and which tracks are enabled,
 * seek, then pull decoded frames.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline.ClipPeriod;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.TryAgainException;

public interface MovieEditorDecoder {
    void setClip(ClipPeriod clip);
    void setEnabledTracks(boolean enableAudioTrack, boolean enableVideoTrack);
    void seekTo(long positionUs, int seekMode);
    Frame readFrame() throws TryAgainException;
}
