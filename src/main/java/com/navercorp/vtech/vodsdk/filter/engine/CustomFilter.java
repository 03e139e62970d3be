/*
 * Adapts Filter for subclasses that don't need the frame buffer. The three frame-buffer hooks are
 * sealed with final and forward to simpler abstract hooks. Subclasses implement init, update,
 * render and the inherited release.
 */
package com.navercorp.vtech.vodsdk.filter.engine;

import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;

public abstract class CustomFilter extends Filter {
    public CustomFilter(String id) {
        super(id);
    }

    @Override
    final protected void initialize(FrameBuffer currentFb) {
        // init runs once per initialization, with the width and height of whichever buffer is
        // current at that moment.
        init(currentFb.getWidth(), currentFb.getHeight());
    }

    abstract protected void init(int width, int height);

    @Override
    final protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        update(elapsedTimeUs, presentationTimeUs);
    }

    abstract protected void update(long elapsedTimeUs, long presentationTimeUs);

    @Override
    final protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        render(elapsedTimeUs, presentationTimeUs);
    }

    abstract protected void render(long elapsedTimeUs, long presentationTimeUs);
}
