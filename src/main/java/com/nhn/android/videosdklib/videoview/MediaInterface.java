package com.nhn.android.videosdklib.videoview;

import android.media.MediaPlayer;

/**
 * Playback control for one video source, with an optional preview range limiting what is played.
 */
public interface MediaInterface {

    public void setDataSource(String path);

    public void start();

    public void pause();

    public void stop();

    public String getVideoPath();

    public boolean isPlaying();

    public int getCurrentPosition();

    public void seekTo(int position);

    public int getDuration();

    public boolean canPlay();

    public int getVideoWidth();

    public int getVideoHeight();

    public void setVolume(float volume);

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    public void setOnPlayStartedListener(OnPlayStartedListener listener);

    public void recreateMediaPlayer();

    public void destroyMediaPlayer();

    /**
     * 미리보기 시작시간을 설정합니다.
     */
    public void setPreviewStartTime(int ms, boolean toPlay);

    /**
     * 미리보기 종료지점을 설정합니다.
     * 값을 음수로 하여 특정 지점을 지정하지 않으면 미리보기 기능을 해지합니다.
     */
    public void setPreviewEndTime(int ms);

    /**
     * 현재 설정된 미리보기 시작시간을 반환합니다.
     */
    public int getPreviewStartTime();

    /**
     * 현재 설정된 미리보기 종료시간을 반환합니다.
     */
    public int getPreviewEndTime();

    /**
     * 미리보기 구간 설정을 고려한 비디오 길이를 반환합니다.
     * 미리보기 설정이 되어있지 않다면, 원본 길이를 반환합니다.
     * 미리보기 설정이 되어 있다면, 종료시간에서 시작시간을 뺀 길이를 반환합니다.
     */
    public int getDurationAsIgnoringPreviewTime();

    public interface OnPlayStartedListener {
        public void onPlayStarted();
    }

}
