/*
 * Resizes OpenGL texture video frames by a factor that a RescaleFunction computes from each
 * frame's width and height. Each frame is drawn through one FrameBuffer into a render target taken
 * from a pool. The output frame returns that target to the pool when it is closed. onInputFormat
 * applies the same function to negotiate the scaled output size, and start2 must create the GL
 * objects before process runs.
 */
package com.navercorp.vtech.filtergraph.components;

import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;

import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.TextureMediaFrame;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.VideoCapabilities;
import com.navercorp.vtech.filtergraph.VideoFormat;
import com.navercorp.vtech.filtergraph.ext.effect.program.FullFrameRect;
import com.navercorp.vtech.filtergraph.util.RenderTargetPool;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.util.ArrayList;
import java.util.List;

public class RescaleFilter extends SurfaceFilter {

    public interface RescaleFunction {
        /**
         * The factor applies to both dimensions, and the scaled size is truncated to int; for
         * example, 1920x1080 at 0.5 gives 960x540.
         */
        float scaleFactor(int width, int height);
    }

    private final String tag;
    /**
     * process pauses while this pool reports no available target; output frames give their target
     * back when closed.
     */
    private final RenderTargetPool renderTargetPool;

    private FrameBuffer frameBuffer;
    private FullFrameRect fullFrameRect;
    /**
     * Identity, so the texture is drawn unchanged and only scaled to the viewport.
     */
    private final Matrix transformMatrix = Matrix.identity();
    private final RescaleFunction rescaleFunction;

    /**
     * size is passed to RenderTargetPool; the two-argument constructor uses 16.
     */
    public RescaleFilter(String name, int size, RescaleFunction rescaleFunction) {
        this.tag = RescaleFilter.class.getSimpleName() + "$" + name;
        this.rescaleFunction = rescaleFunction;
        this.renderTargetPool = new RenderTargetPool(size);
    }
    public RescaleFilter(String name, RescaleFunction rescaleFunction) {
        this(name, 16, rescaleFunction);
    }

    @Override
    protected List<InputPad> createInPads() {
        final List<InputPad> inPads = new ArrayList<>();
        inPads.add(new InputPad(
                new VideoCapabilities.VideoCapabilitiesBuilder()
                        .setMimeType("video/x-raw(Memory:GLMemory)")
                        .setWidthRange(1, 3840)
                        .setHeightRange(1, 3840)
                        .setFrameRateRange(1, 120)
                        .build()
        ));
        return inPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        final List<OutputPad> outPads = new ArrayList<>();
        outPads.add(new OutputPad(
                new VideoCapabilities.VideoCapabilitiesBuilder()
                        .setMimeType("video/x-raw(Memory:GLMemory)")
                        .setWidthRange(1, 3840)
                        .setHeightRange(1, 3840)
                        .setFrameRateRange(1, 120)
                        .build()
        ));
        return outPads;
    }

    @Override
    protected boolean start2() throws FilterException {

        // Created at 1x1 because it never renders into its own target; process swaps in a pooled
        // target for each frame.
        frameBuffer = FrameBuffer.create(tag + ".FrameBuffer", 1, 1);
        fullFrameRect = new FullFrameRect(Texture.Type.TEXTURE_2D);

        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        return true;
    }

    @Override
    protected boolean process() throws FilterException {

        // Checked before polling, so no input frame is taken while there is no target to draw
        // into.
        if (!renderTargetPool.hasAvailable()) {
            return false;
        }

        final MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (mediaFrame == null) {
            return false;
        }

        // Frames that are not textures are closed and dropped; returning true reports that input
        // was consumed.
        if (!(mediaFrame instanceof TextureMediaFrameBase)) {
            closeQuietly(mediaFrame);
            return true;
        }

        final TextureMediaFrameBase videoFrame = (TextureMediaFrameBase)mediaFrame;
        final Size size = ((TextureMediaFrameBase) mediaFrame).getSize();
        final Texture texture = videoFrame.getTexture();
        // Computed from each frame's own size, so the output matches that frame even when it
        // differs from the negotiated format.
        final float scaleFactor = rescaleFunction.scaleFactor(size.getWidth(), size.getHeight());

        frameBuffer.bindWithAttach();
        final RenderTarget pooledRenderTarget = renderTargetPool.obtain(
                (int)(size.getWidth() * scaleFactor),
                (int)(size.getHeight() * scaleFactor)
        );
        // The previous target is restored after drawing, so the shared FrameBuffer is left as it
        // was found.
        final RenderTarget origin = frameBuffer.getRenderTarget();
        frameBuffer.setRenderTarget(pooledRenderTarget, false);
        {
            // The viewport equals the pooled target, so the full-frame draw fills the whole scaled
            // size.
            GLES20.glViewport(0, 0, pooledRenderTarget.getWidth(), pooledRenderTarget.getHeight());

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            fullFrameRect.drawFrame(texture, transformMatrix);
        }
        frameBuffer.setRenderTarget(origin, false);
        frameBuffer.unbindWithDetach();


        // The output keeps the input's timestamp and payload, and closing it recycles the render
        // target.
        TextureMediaFrameBase textureMediaFrame = wrapRenderTarget(pooledRenderTarget, videoFrame.getTimestamp(), videoFrame.getPayload());
        // Flush submits the draw that samples the input texture before the input frame is closed.
        GLES20.glFlush();
        try {
            videoFrame.close();
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
        }
        FilterPads.offerFrame(this, getOutPad(0), textureMediaFrame);

        return true;
    }

    private void closeQuietly(MediaFrame mediaFrame) {
        try{
            mediaFrame.close();
        }
        catch (final Exception e) {
        }
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        return process();
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent mediaEvent) throws FilterException {
        // Every event is forwarded unchanged to the output pad.
        FilterPads.offerEvent(this, getOutPad(0), mediaEvent);

        return false;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat filterFormat) throws FilterException {

        // Only null is rejected here; any other non-VideoFormat fails the cast below with
        // ClassCastException.
        if (filterFormat == null) {
            throw new FilterStateException(tag + " : Runtime Cap Negotiation Failed");
        }

        final VideoFormat filterVideoFormat = (VideoFormat)filterFormat;
        final float scaleFactor = rescaleFunction.scaleFactor(filterVideoFormat.getWidth(), filterVideoFormat.getHeight());
        // Same truncation as process, so the negotiated size matches what process renders; for
        // example, 1280x720 at 0.75 gives 960x540.
        final int scaledWidth = (int)(filterVideoFormat.getWidth() * scaleFactor);
        final int scaledHeight = (int)(filterVideoFormat.getHeight() * scaleFactor);

        final VideoFormat videoFilterFormat = new VideoFormat(
                "video/x-raw(Memory:GLMemory)",
                scaledWidth,
                scaledHeight,
                filterVideoFormat.getFrameRate());

        if (getOutPad(0).supports(this, videoFilterFormat)) {
            getOutPad(0).setFormat(this, videoFilterFormat);
        }
        else {
            throw new FilterStateException(tag + " : Runtime Cap Negotiation Failed. (width : " + scaledWidth + ", height : " + scaledHeight + ")");
        }

        return true;
    }

    @Override
    protected void release() throws FilterException {
        // The pool is cleared first, then the GL program and the FrameBuffer; the null checks let
        // release run before start2 or twice.
        renderTargetPool.clear();

        if (fullFrameRect != null) {
            fullFrameRect.release();
            fullFrameRect = null;
        }

        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }
    }

    /**
     * The lambda runs when the output frame is closed and returns its target to the pool.
     */
    private TextureMediaFrameBase wrapRenderTarget(RenderTarget pooledRenderTarget, long timestamp, Object userData) {

        return new TextureMediaFrame(pooledRenderTarget.getTexture(), timestamp, userData, () -> {
            renderTargetPool.recycle(pooledRenderTarget);
        });
    }

}
