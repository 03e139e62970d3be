/*
 * Feeds a sprite supplied from outside into the graph as this node's buffer, which downstream
 * nodes read as a source. The node draws nothing and never releases the sprite; onProc only logs
 * when the sprite is missing or not created.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

public class VfxSpriteInputNode extends VfxNode {
    public VfxSpriteInputNode(final String nodeName, final VfxSprite outputSprite) {
        super(nodeName);
        setBuffer(outputSprite);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onProc() {
        final VfxSprite outputSprite = getBuffer();
        if (outputSprite == null || !outputSprite.isCreated()) {
            if (VfxContext.VERBOSE) Log.e("Vfx", "Invalid input sprite (" + outputSprite + ").");
        }
    }

    @Override
    protected void onFinish() {

    }

    /**
     * Returns the previous sprite; downstream nodes read the new one from the next proc on.
     */
    public VfxSprite setOutput(final VfxSprite outputSprite) {
        return setBuffer(outputSprite);
    }

}
