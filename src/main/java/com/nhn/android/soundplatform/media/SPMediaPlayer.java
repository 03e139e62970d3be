/*
 * Extends MediaPlayer with a polling loop on a background HandlerThread that runs every 50 ms
 * while playing and reports progress and timed events on the main thread. Progress goes to the
 * OnPlayerListener each time the position has moved at least progressInterval past a snapped
 * reference point. Events come from a NavigableMap keyed by position in ms. start schedules the
 * loop, while pause, stop and reset cancel it and clear the tracking state; the client completion
 * listener is wrapped so the reference point returns to 0 when playback completes.
 */
package com.nhn.android.soundplatform.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Map;
import java.util.NavigableMap;

public class SPMediaPlayer extends MediaPlayer {
    private final int UPDATE_PROGRESS = 1;

    private final int MAXIMUM_PROGRESS_INTERVAL = 1000;
    private final int MINIMUM_PROGRESS_INTERVAL = 50;
    private static final int DELAY_MILLIS = 50;

    private HandlerThread loopThread = new HandlerThread("eventLoop");
    private Handler eventHandler;
    private Handler loopHandler;

    private EventLoopRunnable eventLoopRunnable;
    /**
     * progress UI에 알려줘야 하는 간격
     */
    private int progressInterval = 1000;

    public SPMediaPlayer() {
        eventLoopRunnable = new EventLoopRunnable();
        // Delivers UPDATE_PROGRESS messages on the main looper and passes the position from arg1
        // to onProgress.
        eventHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_PROGRESS:
                        if (onPlayerListener != null) {
                            onPlayerListener.onProgress(msg.arg1);
                        }
                        return true;
                }
                return false;
            }
        });

        loopThread.start();
        loopHandler = new Handler(loopThread.getLooper());
    }

    public void setOnPlayerListener(OnPlayerListener listener, int interval) {
        onPlayerListener = listener;
        // Clamps the interval to the 50..1000 ms range; for example, 20 becomes 50 and 5000
        // becomes 1000.
        this.progressInterval = Math.min(Math.max(interval, MINIMUM_PROGRESS_INTERVAL), MAXIMUM_PROGRESS_INTERVAL);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        super.seekTo(msec);
        // Realigns the progress reference point so the next report counts from the sought
        // position.
        eventLoopRunnable.setPrePosition(msec);
    }

    @Override
    public void start() throws IllegalStateException {
        // The first tick comes 50 ms later; if playback is not running by then, the loop ends
        // without rescheduling itself.
        loopHandler.postDelayed(eventLoopRunnable, DELAY_MILLIS);
        super.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        loopHandler.removeCallbacksAndMessages(null);
        // Clearing prePositionMS means that after a resume at 7,400 ms with a 1,000 ms interval,
        // the first tick reports at once.
        eventLoopRunnable.reset();

        super.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        loopHandler.removeCallbacksAndMessages(null);
        eventLoopRunnable.reset();

        super.stop();
    }

    @Override
    public void release() {
        loopHandler.removeCallbacksAndMessages(null);
        eventHandler.removeCallbacksAndMessages(null);
        loopThread.quit();

        super.release();
    }

    @Override
    public void reset() {
        loopHandler.removeCallbacksAndMessages(null);
        eventLoopRunnable.reset();

        super.reset();
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Only this overload installs the internal completion wrapper, so the client listener runs
        // only for sources set through it.
        super.setDataSource(context, uri);

        //내부 완료 리스너를 등록하고, client 리스너는 그 안에서 호출한다.
        super.setOnCompletionListener(onCompletionListener);
    }

    public void setEventNavigableMap(NavigableMap<Integer, Runnable> eventNavigableMap) {
        this.eventNavigableMap = eventNavigableMap;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        clientCompletionListener = listener;
    }

    private MediaPlayer.OnCompletionListener clientCompletionListener;
    private MediaPlayer.OnCompletionListener onCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // With position 0 the snap yields 0, so progress after a restart counts from the
            // beginning.
            eventLoopRunnable.setPrePosition(0);
            if (clientCompletionListener != null) {
                clientCompletionListener.onCompletion(mp);
            }
        }
    };

    private NavigableMap<Integer, Runnable> eventNavigableMap;

    private class EventLoopRunnable implements Runnable {
        private int prePositionMS = 0;
        /**
         * Key of the last event fired; the same floor key does not fire again until reset.
         */
        private int preEventKey = Integer.MIN_VALUE;

        @Override
        public void run() {

            if (!isPlaying()) {
                return;
            }

            int currentPosition = getCurrentPosition();

            updateProgressIfNeed(currentPosition);

            performEvent(currentPosition);
            loopHandler.postDelayed(this, DELAY_MILLIS);
        }

        public synchronized void setPrePosition(int position) {
            // The base is a second, or a 100 ms block when the interval is 100 or less, and
            // prePositionMS snaps to the block start or to the interval mark inside it. With base
            // 1000: interval 1000 and position 2350 give diff -650 and a reference of 2000;
            // interval 250 and position 2350 give diff 100 and 2250; interval 250 and position
            // 2100 give diff -150 and 2000.
            int diff = (position % (progressInterval > 100 ? 1000 : 100)) - progressInterval;
            if (diff == 0) {
                prePositionMS = position;
                return;
            }

            if (diff > 0) {
                //다음 구간에 있으므로, 현재 구간의 시작점으로 바꾸어 준다.
                prePositionMS = position - diff;
            } else {
                //현재 구간이므로, 그 구간의 시작점으로 바꾸어 준다.
                prePositionMS = position - (position % (progressInterval > 100 ? 1000 : 100));
            }
        }

        private synchronized void performEvent(int msec) {
            if (eventNavigableMap != null) {
                // floorEntry picks the latest event at or before the position. With keys 0 and
                // 5000, at 5040 the 5000 event is posted; after a seek to 7500 it is 2500 ms late
                // and is skipped.
                Map.Entry<Integer, Runnable> entry = eventNavigableMap.floorEntry(msec);
                if (entry != null) {
                    Integer key = entry.getKey();
                    if (key.equals(preEventKey)) {
                        return;
                    }

                    int overTime = msec - key;

                    //기존 위치에서 1초 내의 것만 재생해준다.
                    if (overTime < 1000) {
                        eventHandler.post(entry.getValue());
                        preEventKey = key;
                    }
                }
            }
        }

        private synchronized void updateProgressIfNeed(int currentPosition) {
            // Example with interval 1000 and prePositionMS 2000: a position of 3020 sends 3020 and
            // snaps prePositionMS to 3000.
            if (currentPosition - prePositionMS >= progressInterval) {
                setPrePosition(currentPosition);
                Message msg = eventHandler.obtainMessage(UPDATE_PROGRESS);
                msg.arg1 = currentPosition;
                msg.sendToTarget();
            }
        }

        public synchronized void reset() {
            prePositionMS = 0;
            preEventKey = Integer.MIN_VALUE;
        }
    }

    public interface OnPlayerListener {
        void onProgress(int msec);
    }

    private OnPlayerListener onPlayerListener;
}
