/*
 * Playback controls of a video input. It covers start, pause, resume, stop and seek, state,
 * position and size queries, and audio options. It also defines callbacks for completion, finished
 * seeks and position updates; seekTo and PositionListener use milliseconds.
 */
package com.navercorp.android.vfx.lib.io.input.video;

import java.util.ArrayList;

/** Playback controls of a video input. */
public interface VideoInterface {

    interface OnCompleteListener {
        void onCompletion();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface PositionListener {
        void onPosition(int positionMs);
    }

    void setBgm(String bgmPath);

    void setMediaCompletionListener(OnCompleteListener listener);

    void start();

    void pause();

    void resume();

    void stop();

    void seekTo(int msec);

    boolean isPlaying();

    int[] getVideoSize();

    void destroy();

    void setPlayTimeSection(ArrayList<long[]> times);

    void setSeekCompleteListener(OnSeekCompleteListener listener);

    int getCurrentPosition();

    void setMute(boolean mute);

    void setMediaPositionListener(PositionListener listener);
}
