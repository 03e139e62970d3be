/*
 * Renders every upstream port into a buffer the node allocates itself, then copies the result to
 * the output the context registers under the node's key. In each frame the first port's sources
 * set the buffer size, and the buffer is recreated at that size and cleared to transparent. Each
 * port is then drawn on top in ascending port order, optionally with standard alpha blending.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxFilter;
import com.navercorp.android.vfx.lib.io.output.VfxOutput;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Iterator;
import java.util.Map;

public class VfxOutputNode extends VfxNode {

    private String mOutputKey;
    private int[] mOutputSize;
    private boolean mAlphaBlend;

    public VfxOutputNode(final String nodeName, final String outputKey, final boolean alphaBlend) {
        // By default the buffer takes the size of the buffer that feeds port 0, channel 0.
        this(nodeName, outputKey, alphaBlend, SOURCE_PORT_0_CHANNEL_0_SIZE, SOURCE_PORT_0_CHANNEL_0_SIZE);
    }

    public VfxOutputNode(final String nodeName, final String outputKey, final boolean alphaBlend, final int width, final int height) {
        super(nodeName);

        mOutputKey = outputKey;
        mAlphaBlend = alphaBlend;
        mOutputSize = new int[] {width, height};
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void onRelease() {
        // Only a buffer allocated in onProc is released, and the flag is cleared so a second
        // release does nothing.
        if (mIsBufferCreatedHere) {
            getBuffer().release();
            mIsBufferCreatedHere = false;
        }
    }

    @Override
    protected void onProc() {
        // Ports come from a TreeMap, so lower ports are drawn first and later ports land on top.
        final Iterator<Integer> iterator = getPrevNodes().keySet().iterator();
        final VfxSprite outputBuffer = getBuffer();
        final VfxFilter filter = new VfxFilter();
        filter.create(mVfxContext);

        if (mAlphaBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        }

        // Only the first port decides the size. With no connected ports the loop never runs, and
        // the buffer is neither created nor cleared in this frame.
        boolean isBufferCreated = false;
        while (iterator.hasNext()) {
            final Map<Integer, VfxSprite> sources = getSources(iterator.next());
            if (!isBufferCreated) {
                final int[] outputSize = getProperBufferSize(sources, mOutputSize[0], mOutputSize[1]);
                // A failed size lookup drops the frame: blending and the filter are undone and
                // nothing is copied. proc still marks the node processed and notifies its
                // neighbours.
                if (outputSize[0] <= 0 || outputSize[1] <= 0) {
                    if (VfxContext.VERBOSE) {
                        Log.e("Vfx", "Invalid node buffer size (" + outputSize[0] + "x" + outputSize[1] + ").");
                    }
                    if (mAlphaBlend) {
                        GLES20.glDisable(GLES20.GL_BLEND);
                    }
                    filter.prepareRelease();
                    filter.release();
                    return;
                }

                // The previous frame's buffer is freed before it is created again, since the size
                // may have changed.
                if (mIsBufferCreatedHere) {
                    outputBuffer.release();
                }
                outputBuffer.create(mVfxContext, outputSize[0], outputSize[1]);
                mIsBufferCreatedHere = true;
                getBuffer().clear(0, 0, 0, 0);
                isBufferCreated = true;
            }

            filter.drawFrame(outputBuffer, sources, outputBuffer.getRoi());
        }

        if (mAlphaBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        filter.prepareRelease();
        filter.release();

        // When no output is registered for the key, the rendered buffer is kept but copied
        // nowhere.
        VfxOutput output = mVfxContext.getOutputManager().getOutput(mOutputKey);
        if (output != null) {
            output.copyToImage(outputBuffer);
        }
    }

    @Override
    protected void onFinish() {

    }

}
