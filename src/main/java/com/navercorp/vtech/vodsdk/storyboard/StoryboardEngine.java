/*
 * Public control wrapper that starts an engine thread and a user-interaction thread and drives a
 * StoryboardEngine2 by posting numbered messages to its storyboard handler. Most calls post and
 * return at once; pause, stop and release use sendMessageAndWait and block until the handler has
 * processed the message. play, pause, stop and seekTo each first drop any queued 10005 message,
 * and seekTo also drops queued seeks so only the latest one runs.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import android.content.res.AssetManager;
import android.os.HandlerThread;

import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel;
import com.navercorp.vtech.vodsdk.filter.engine.CustomFilter;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Public APIs to control Storyboard
 */
public class StoryboardEngine {
    /**
     * Both threads are started in the constructor and quit in release.
     */
    protected final HandlerThread engineThread;
    protected final HandlerThread interactionThread;
    /**
     * Every public call goes through this engine's handlers; release sets it to null.
     */
    protected StoryboardEngine2 storyboard;

    /**
     * Constructor
     *
     * @param assetManager       Asset manager instance
     * @param listener           Storyboard listener
     */
    public StoryboardEngine(final AssetManager assetManager,
                            final OnStoryboardListener listener) {
        engineThread = new HandlerThread("StoryboardEngine_Thread");
        engineThread.start();
        interactionThread = new HandlerThread("StoryboardUserInteraction_Thread");
        interactionThread.start();
    }


    /**
     * Release
     */
    public void release(boolean cancelled) {
        // Queued work on both handlers is cleared first so nothing else runs ahead of message
        // 10004. Each removal is wrapped, so an exception is only printed and release goes on.
        try {
            storyboard.getStoryboardHandler().removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            storyboard.getUserInteractionHandler().removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storyboard != null) {
            // Blocks until message 10004, carrying the cancelled flag, has been handled, so the
            // threads are quit only afterwards.
            storyboard.getStoryboardHandler().sendMessageAndWait(storyboard.getStoryboardHandler().obtainMessage(10004, cancelled));
        }
        // HandlerThread.quit stops the looper without running messages still queued.
        if (engineThread != null) {
            engineThread.quit();
        }
        if (interactionThread != null) {
            interactionThread.quit();
        }
        storyboard = null;
    }

    /**
     * Returns current position in microsecond
     *
     * @return current position in microseconds
     */
    public long getCurrentPosition() {
        return storyboard.getCurrentPositionUs();
    }

    /**
     * Load storyboard model
     *
     * @param storyboardModel Storyboard model
     */
    public void load(final StoryboardModel storyboardModel) {
        storyboard.getStoryboardHandler().sendMessage(storyboard.getStoryboardHandler().obtainMessage(10001, storyboardModel));
    }

    public void addCustomFilter(final CustomFilter customFilter) {
        storyboard.getStoryboardHandler().sendMessage(storyboard.getStoryboardHandler().obtainMessage(10016, customFilter));
    }

    public void removeCustomFilter(final CustomFilter customFilter) {
        storyboard.getStoryboardHandler().sendMessage(storyboard.getStoryboardHandler().obtainMessage(10017, customFilter));
    }

    /**
     * Start playing
     */
    public void play() {
        cancelPendingUpdate();
        storyboard.getStoryboardHandler().sendMessage(storyboard.getStoryboardHandler().obtainMessage(10006));
    }

    /**
     * Pause playing
     */
    public void pause() {
        cancelPendingUpdate();
        storyboard.getStoryboardHandler().sendMessageAndWait(storyboard.getStoryboardHandler().obtainMessage(10007));
    }

    public void stop() {
        cancelPendingUpdate();
        storyboard.getStoryboardHandler().sendMessageAndWait(storyboard.getStoryboardHandler().obtainMessage(10008));
    }

    /**
     * Seek to the given position
     * @param positionUs time position in microseconds
     * @param continuous selects the continuous seek message
     */
    public void seekTo(final long positionUs, boolean continuous) {
        cancelPendingUpdate();
        cancelPendingSeeks();
        // Continuous seeks post 10009, others 10010.
        final int seekWhat;
        if (!continuous) {
            seekWhat = 10010;
        } else {
            seekWhat = 10009;
        }
        // Position and flag travel as one list, e.g. seekTo(2000000, false) posts 10010 with
        // [2000000, false].
        storyboard.getStoryboardHandler().sendMessage(storyboard.getStoryboardHandler().obtainMessage(seekWhat, Arrays.asList((Serializable) positionUs, continuous)));
    }

    private void cancelPendingUpdate() {
        storyboard.getStoryboardHandler().removeMessages(10005);
    }

    private void cancelPendingSeeks() {
        // Both seek kinds are removed whichever kind is about to be posted, so a newer seek always
        // replaces an older one.
        storyboard.getStoryboardHandler().removeMessages(10009);
        storyboard.getStoryboardHandler().removeMessages(10010);
    }
}
