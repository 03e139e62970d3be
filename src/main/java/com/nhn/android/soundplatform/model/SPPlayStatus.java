package com.nhn.android.soundplatform.model;

/**
 * Playback state of a volume, with a separate state while its intro plays.
 */
public enum SPPlayStatus {
    STOP,                   // 재생 종료 상태
    PLAY,                   // volume 재생 중
    PAUSE,                  // volume 일시 정지중
    WAITING_INTRO;          // volume intro 재생 중
}
