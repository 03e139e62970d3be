package com.navercorp.vtech.vodsdk.storyboard;

import android.content.res.AssetManager;
import android.view.Surface;

import com.navercorp.vtech.vodsdk.editor.models.data.EventData;

/**
 * Storyboard rendering class. Executes rendering for preview and thumbnail generation.
 */
public class StoryboardRenderer extends StoryboardEngine {

    /**
     * Constructor for creating renderer object
     * @param assetManager Asset manager for retrieving assets in resources folder
     * @param userContext Custom interpolator object applied to customize user effect
     * @param listener Storyboard listener receiving callbacks for storyboard state
     */
    public StoryboardRenderer(AssetManager assetManager, final CustomInterpolatorFactory userContext, OnStoryboardListener listener) {
        // The engine and interaction threads are used right after super returns, so the superclass
        // must have created them by then.
        super(assetManager, listener);
        storyboard = new PreviewStoryboard(assetManager, userContext, engineThread.getLooper(), listener, interactionThread.getLooper());
    }

    /**
     * Dispatches each pre-defined user event for preview screen.
     */
    public void sendEvent(EventData eventData) {
        // The event is posted to the interaction handler and the call returns without waiting for
        // it to be handled.
        storyboard.getUserInteractionHandler().sendMessage(storyboard.getUserInteractionHandler().obtainMessage(20001, eventData));
    }

    /**
     * Set surface to be used for video rendering
     */
    public void setSurface(Surface surface) {
        // Unlike the other setters, this uses sendMessageAndWait.
        storyboard.getStoryboardHandler().sendMessageAndWait(storyboard.getStoryboardHandler().obtainMessage(10002, surface));
    }

    /**
     * Set render timeout value
     * @param timeoutNs timeout, split into its high and low 32 bits for the message
     */
    public void setRenderTimeout(long timeoutNs) {
        // The receiver has to rebuild the value as (arg1 << 32) | (arg2 & 0xFFFFFFFFL), since the
        // low half goes negative when bit 31 is set. 5,000,000,000 ns is sent as arg1 = 1, arg2 =
        // 705,032,704.
        storyboard.getStoryboardHandler().sendMessage(storyboard.getStoryboardHandler().obtainMessage(10018, (int) (timeoutNs >> 32), (int) timeoutNs));
    }
}
