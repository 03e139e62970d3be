/*
 * Draws every upstream port, in ascending port order, into the region of interest of a sprite
 * supplied by the caller. When no sprite is set, it draws into a null target with a rectangle that
 * covers the context's window size. The sprite is neither allocated nor released here, and a new
 * filter is created and released on each frame.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.filter.VfxFilter;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Iterator;
import java.util.Map;

public class VfxSpriteOutputNode extends VfxNode {

    private boolean mAlphaBlend = true;

    public VfxSpriteOutputNode(final String nodeName, final boolean alphaBlend) {
        this(nodeName, null, alphaBlend);
    }

    public VfxSpriteOutputNode(final String nodeName, final VfxSprite outputSprite, final boolean alphaBlend) {
        super(nodeName);
        setBuffer(outputSprite);
        mAlphaBlend = alphaBlend;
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
        Iterator<Integer> iterator = getPrevNodes().keySet().iterator();
        final VfxSprite outputSprite = getBuffer();
        final VfxFilter filter = new VfxFilter();
        filter.create(mVfxContext);

        // Blending enabled here is disabled after drawing, so it does not stay on for later GL
        // work.
        if (mAlphaBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        }

        while (iterator.hasNext()) {
            final Map<Integer, VfxSprite> sources = getSources(iterator.next());
            if (outputSprite == null) {
                filter.drawFrame(null, sources, new Rect(
                        0, 0, mVfxContext.getWindowWidth(), mVfxContext.getWindowHeight()));
            } else {
                filter.drawFrame(outputSprite, sources, outputSprite.getRoi());
            }

        }

        if (mAlphaBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        filter.prepareRelease();
        filter.release();
    }

    @Override
    protected void onFinish() {

    }

    /**
     * Returns the previous sprite; passing null switches drawing to the window-sized null target.
     */
    public VfxSprite setOutput(final VfxSprite outputSprite) {
        return setBuffer(outputSprite);
    }

}
