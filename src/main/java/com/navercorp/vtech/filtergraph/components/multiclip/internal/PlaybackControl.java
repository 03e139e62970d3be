/*
 * Declares playback operations: seek, prepare, flush, release and close, plus queries for
 * position, end and state.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

interface PlaybackControl
{
    void seekTo( long timeUs, int mode );

    void prepare();

    void flush();

    void release();

    void close();

    long getPositionUs();

    boolean hasEnded();

    int getState();
}
