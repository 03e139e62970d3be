/*
 * Runs a GPU video filter that renders each incoming texture frame through per-clip effect chains
 * and a clip transition, then hands the result downstream in a pooled render target. A plain
 * texture frame feeds only the master chain; a combined frame also feeds the slave chain with its
 * second texture and clip. Both chains and the transition layer share one frame buffer. Each step
 * switches that buffer's render target and then restores the previous one. Clip settings are
 * pushed only when the clip id changes, and the last timestamp drives the elapsed time. start2
 * must build the layers before process runs.
 */
package com.navercorp.vtech.filtergraph.components.effectlayer;

import android.content.res.AssetManager;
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
import com.navercorp.vtech.filtergraph.components.MasterSlaveSyncFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.filtergraph.components.multiclip.Transition;
import com.navercorp.vtech.filtergraph.ext.effect.color.ColorAdjustFilter;
import com.navercorp.vtech.filtergraph.ext.effect.color.OrientationFilter;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter2.ColorFilterLayer;
import com.navercorp.vtech.filtergraph.ext.effect.program.FullFrameRect;
import com.navercorp.vtech.filtergraph.ext.effect.resize.ResizeBgFilter;
import com.navercorp.vtech.filtergraph.ext.effect.LazyEvaluation;
import com.navercorp.vtech.filtergraph.ext.effect.transition.TransitionFilter;
import com.navercorp.vtech.filtergraph.util.RenderTargetPool;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.FilterManager;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;
import com.navercorp.vtech.vodsdk.renderengine.Vector3;
import com.navercorp.vtech.vodsdk.util.storage.BitmapLoader;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Each output frame holds a pooled render target until it is closed, so the pool size caps how
 * many frames can be in flight downstream.
 */
public class DualEffectLayerFilter extends SurfaceFilter {
    private static final String TAG = "e";
    /**
     * process checks this pool before polling input, so a full pool stalls the filter instead of
     * dropping frames.
     */
    private final RenderTargetPool renderTargetPool;

    /**
     * Consulted only to find the period of the current master clip, which gives the transition
     * timing.
     */
    private ClipTimeline timeline;

    // 출력 타겟 W/H
    private int dstWidth;
    /**
     * If either dimension is zero, onInputFormat replaces both with the input format's size.
     */
    private int dstHeight;

    private FullFrameRect fullFrameRect;

    /**
     * Shared by all three layers. Helpers swap its render target for a layer's input or output and
     * restore the previous target afterwards.
     */
    private FrameBuffer frameBuffer;
    /**
     * Its output target is the base image in compositeTransition and one of the two inputs to
     * TransitionFilter.
     */
    private EffectLayerRenderer masterLayer;
    private EffectLayerRenderer slaveLayer;
    /**
     * Holds only the TransitionFilter; findFilter rejects any other pairing of this layer and
     * effect type.
     */
    private EffectLayerRenderer transitionLayer;
    private final AssetManager assetManager;
    /**
     * Identity, so every drawFrame call copies a texture without moving or scaling it.
     */
    private Matrix transformMatrix = Matrix.identity();
    /**
     * Uuid of the clip whose settings the master chain currently holds. It is null until the first
     * frame, so that frame always applies its clip.
     */
    private String masterClipId;
    private String slaveClipId;
    /**
     * -1 means no frame has been seen yet, which makes the first elapsed time zero; stop resets
     * it.
     */
    private long lastPresentationTimeUs = -1;

    /**
     * Only stores the arguments; GL objects are created later in start2, and a zero width or
     * height is filled in by onInputFormat.
     */
    public DualEffectLayerFilter(boolean isOwnThread, AssetManager assetManager, ClipTimeline timeline, int width, int height, int poolSize) {
        super(isOwnThread);
        this.renderTargetPool = new RenderTargetPool(poolSize);
        this.timeline = timeline;
        this.dstWidth = width;
        this.dstHeight = height;
        this.assetManager = assetManager;
    }

    @Override
    protected List<InputPad> createInPads() {
        // Input and output pads declare identical GL texture caps, which lets onInputFormat check
        // the input format against the output pad.
        VideoCapabilities cap = new VideoCapabilities.VideoCapabilitiesBuilder()
                .setMimeType("video/x-raw(Memory:GLMemory)")
                .setWidthRange(1, 3840)
                .setHeightRange(1, 3840)
                .setFrameRateRange(1, 120)
                .build();
        return Arrays.asList(new InputPad(cap));
    }

    @Override
    protected List<OutputPad> createOutPads() {
        VideoCapabilities cap = new VideoCapabilities.VideoCapabilitiesBuilder()
                .setMimeType("video/x-raw(Memory:GLMemory)")
                .setWidthRange(1, 3840)
                .setHeightRange(1, 3840)
                .setFrameRateRange(1, 120)
                .build();
        return Arrays.asList(new OutputPad(cap));
    }

    @Override
    protected boolean start2() throws FilterException {
        // The frame buffer is created at the current dstWidth by dstHeight, and all three layers
        // share it.
        fullFrameRect = new FullFrameRect(Texture.Type.TEXTURE_2D);
        frameBuffer = FrameBuffer.create(TAG + ".FrameBuffer", dstWidth, dstHeight);
        masterLayer = new FrameBufferEffectLayer(frameBuffer);
        slaveLayer = new FrameBufferEffectLayer(frameBuffer);
        transitionLayer = new FrameBufferEffectLayer(frameBuffer);

        // Only master and slave allocate targets; TransitionFilter receives lazy holders of their
        // outputs rather than fixed textures.
        masterLayer.allocateTargets(dstWidth, dstHeight);
        slaveLayer.allocateTargets(dstWidth, dstHeight);
        LazyEvaluation<RenderTarget> masterTarget = masterLayer.getOutputHolder();
        LazyEvaluation<RenderTarget> slaveTarget = slaveLayer.getOutputHolder();
        transitionLayer.addFilter(new TransitionFilter(masterTarget, slaveTarget));

        // Each filter sits at its EffectType's index, which is how the get*Control helpers find it
        // again. The slave chain below mirrors this order.
        masterLayer.addFilterAt(EffectType.FLIP_AND_ROTATE.getFilterIndex(), new OrientationFilter("Master.Encoder"));
        masterLayer.addFilterAt(EffectType.ADJUST.getFilterIndex(), new ColorAdjustFilter("Master.Encoder"));
        masterLayer.addFilterAt(EffectType.COLOR.getFilterIndex(), new ColorFilterLayer("Master.Encoder"));
        masterLayer.addFilterAt(EffectType.CROP.getFilterIndex(), new ResizeBgFilter("Master.Encoder", 5, 0.5f));


        slaveLayer.addFilterAt(EffectType.FLIP_AND_ROTATE.getFilterIndex(), new OrientationFilter("Slave.Encoder"));
        slaveLayer.addFilterAt(EffectType.ADJUST.getFilterIndex(), new ColorAdjustFilter("Slave.Encoder"));
        slaveLayer.addFilterAt(EffectType.COLOR.getFilterIndex(), new ColorFilterLayer("Slave.Encoder"));
        slaveLayer.addFilterAt(EffectType.CROP.getFilterIndex(), new ResizeBgFilter("Slave.Encoder", 5, 0.5f));

        return true;
    }


    @Override
    protected boolean process() throws FilterException {
        // Returning before pollFrame leaves the input frame unconsumed until a pooled target is
        // recycled.
        if (!renderTargetPool.hasAvailable()) {
            return false;
        }

        MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (mediaFrame == null) {
            return false;
        }


        // Frames without a texture cannot be rendered, so they are closed and skipped; true
        // reports that work was done.
        if (!(mediaFrame instanceof TextureMediaFrameBase)) {
            releaseFrame(mediaFrame);
            return true;
        }
        TextureMediaFrameBase textureFrame = (TextureMediaFrameBase) mediaFrame;

        long currentTimeUs = textureFrame.getTimestamp();
        // On the first frame the previous time is seeded with the current one. For example,
        // timestamps 1000000 then 1033333 give elapsed times 0 and then 33333.
        if (lastPresentationTimeUs < 0) {
            lastPresentationTimeUs = currentTimeUs;
        }
        long elapsedTimeUs = currentTimeUs - lastPresentationTimeUs;
        lastPresentationTimeUs = currentTimeUs;

        // All layer rendering for this frame happens while the shared frame buffer is bound. At
        // this point lastPresentationTimeUs already equals currentTimeUs, so both arguments carry
        // the same timestamp.
        frameBuffer.bindWithAttach();
        RenderTarget renderTarget;
        if (textureFrame instanceof MasterSlaveSyncFilter.CombinedFrame) {
            MasterSlaveSyncFilter.CombinedFrame combinedFrame = (MasterSlaveSyncFilter.CombinedFrame) textureFrame;
            renderTarget = renderMultiClipFrame(combinedFrame, elapsedTimeUs, lastPresentationTimeUs);
        } else {
            renderTarget = renderClipFrame(textureFrame, elapsedTimeUs, lastPresentationTimeUs);
        }
        frameBuffer.unbindWithDetach();

        // The output frame is wrapped before glFlush, and the flush submits the queued GL commands
        // before the texture is offered downstream.
        TextureMediaFrameBase dstFrame = wrapRenderTarget(renderTarget, currentTimeUs);
        GLES20.glFlush();
        FilterPads.offerFrame(this, getOutPad(0), dstFrame);

        return true;
    }

    /**
     * Single-clip path: copy the texture into the master input, apply clip settings and transition
     * state, render the master chain, and leave the slave output empty for the transition.
     */
    private RenderTarget renderClipFrame(final TextureMediaFrameBase textureFrame,
                                         long elapsedTimeUs,
                                         long currentTimeUs) {
        drawTextureToLayer(masterLayer, textureFrame.getTexture(), textureFrame.getSize());

        applyClip((MovieClip) textureFrame.getPayload(), true);

        long pts = textureFrame.getTimestamp();
        updateTransition((MovieClip) textureFrame.getPayload(), pts);

        // Safe to close here because the texture has already been drawn into the master layer's
        // input target.
        releaseFrame(textureFrame);
        // 이펙트 적용
        renderLayer(masterLayer, elapsedTimeUs, currentTimeUs);

        // 트랜지션 이펙트 적용
        renderTransition(elapsedTimeUs, currentTimeUs);

        renderLayerToTexture(masterLayer, elapsedTimeUs, currentTimeUs);

        // The slave output is cleared to transparent black, so the transition blends the master
        // with an empty image.
        clearLayer(slaveLayer);

        compositeTransition(elapsedTimeUs, currentTimeUs);


        return renderToPooledTarget();
    }

    /**
     * Two-clip path: both textures and clips go through their own chains. Transition timing still
     * comes only from the master clip's period.
     */
    private RenderTarget renderMultiClipFrame(MasterSlaveSyncFilter.CombinedFrame combinedFrame,
                                              long elapsedTimeUs,
                                              long currentTimeUs) {
        drawTextureToLayer(masterLayer, combinedFrame.getTexture(), combinedFrame.getSize());
        drawTextureToLayer(slaveLayer, combinedFrame.getSlaveTexture(), combinedFrame.getSlaveSize());

        applyClip((MovieClip) combinedFrame.getPayload(), true);
        // The slave media is cast to MovieClip; applyClip compares it against slaveClipId, not
        // masterClipId.
        applyClip((MovieClip) combinedFrame.getSlaveMedia(), false);

        long pts = combinedFrame.getTimestamp();
        updateTransition((MovieClip) combinedFrame.getPayload(), pts);


        releaseFrame(combinedFrame);
        // 이펙트 적용
        renderLayer(masterLayer, elapsedTimeUs, currentTimeUs);
        // updateFilters runs for both chains before either chain draws in renderLayerToTexture.
        renderLayer(slaveLayer, elapsedTimeUs, currentTimeUs);


        // 트랜지션 이펙트 적용
        renderTransition(elapsedTimeUs, currentTimeUs);


        renderLayerToTexture(masterLayer, elapsedTimeUs, currentTimeUs);
        renderLayerToTexture(slaveLayer, elapsedTimeUs, currentTimeUs);


        compositeTransition(elapsedTimeUs, currentTimeUs);

        return renderToPooledTarget();
    }

    /**
     * Resizes the layer input to the source size, clears it to transparent black, and copies the
     * texture into it. The caller's render target is then restored.
     */
    private void drawTextureToLayer(EffectLayerRenderer layer, Texture texture, Size size) {
        layer.resizeInput(size);

        RenderTarget beforeRenderTarget = frameBuffer.getRenderTarget();
        // 레이어 입력 타겟으로 변경
        frameBuffer.setRenderTarget(layer.getInputTarget(), false);
        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        fullFrameRect.drawFrame(texture, transformMatrix);

        // 다시 framebuffer texture로 변경
        frameBuffer.setRenderTarget(beforeRenderTarget, false);
        GLES20.glFlush();
    }

    /**
     * Pushes all four groups of settings only when the clip uuid differs from the last one applied
     * to that side, so repeated frames of one clip skip the LUT load.
     */
    private void applyClip(MovieClip clip, boolean isMaster) {
        String clipId = isMaster ? masterClipId : slaveClipId;
        if (isClipChanged(clipId, clip.getUuid())) {
            applyOrientation(clip, getFlipRotateControl(isMaster));
            applyAdjust(clip, getAdjustControl(isMaster));
            applyCrop(clip, getCropControl(isMaster));
            applyColorFilter(clip, getColorControl(isMaster));

            if (isMaster) {
                // The id is stored only after all four apply calls return. If toColorFilterType
                // throws, the id stays old and the next frame retries.
                masterClipId = clip.getUuid();
            } else {
                slaveClipId = clip.getUuid();
            }
        }
    }

    private boolean isClipChanged(String oldId, String newId) {
        return oldId == null || !oldId.contentEquals(newId);
    }

    /**
     * Orientation is enabled for every clip, even when flip and rotation are unchanged.
     */
    private void applyOrientation(MovieClip clip, OrientationFilter.OrientationControl orientationControl) {
        orientationControl.setFlip(clip.getFlip());
        orientationControl.setRotation(clip.getRotation());
        orientationControl.setEnabled(true);
    }

    private void applyAdjust(MovieClip clip, ColorAdjustFilter.ColorAdjustControl colorAdjustControl) {
        colorAdjustControl.setBrightness(clip.getBrightness());
        colorAdjustControl.setExposure(clip.getExposure());
        colorAdjustControl.setContrast(clip.getContrast());
        colorAdjustControl.setSaturation(clip.getSaturation());
        colorAdjustControl.setSharpness(clip.getSharpness());
        colorAdjustControl.setTemperature(clip.getColorTemper());
        colorAdjustControl.setEnabled(true);
    }

    /**
     * Mode 2 sets only the solid colour and mode 0 sets only the blur values; other modes set
     * neither. Scale, rotation and translation are set for every mode.
     */
    private void applyCrop(MovieClip clip, ResizeBgFilter.ResizeBgFilterControl cropControl) {
        int backgroundMode = clip.getCropBackgroundMode();
        cropControl.setBackgroundMode(backgroundMode);
        if (backgroundMode == 2) {
            cropControl.setSolidColor(clip.getBackgroundColor());
        }

        if (backgroundMode == 0) {
            cropControl.setBlurRadius(clip.getBlurRadiusInPixels());
            cropControl.setBlurScale(clip.getBlurScaleFactor());
        }

        cropControl.setScaleLimitType(clip.getScaleLimitType());
        cropControl.setScale(clip.getScale());
        cropControl.setRotation(clip.getForegroundRotationAngle());

        cropControl.setTranslateLimitType(clip.getTranslateLimitType());
        // Translation is in the plane only; z is fixed at 0.
        cropControl.setTranslate(new Vector3(clip.getTranslateX(), clip.getTranslateY(), 0));

        cropControl.setEnabled(true);
    }

    private void applyColorFilter(MovieClip clip, ColorFilterLayer.ColorFilterControl colorFilterControl) {
        int colorFilterType = clip.getColorFilterType();
        // 0: 컬러 필터 없음
        if (colorFilterType != 0) {
            colorFilterControl.setMixRate(clip.getColorFilterPercentage());
            // The LUT is read either from app assets or from a file path, and try-with-resources
            // closes the loader after setLut.
            try (BitmapLoader bitmapLoader = clip.isColorFilterFromAsset() ?
                    BitmapLoader.fromAssets(assetManager).open(clip.getColorFilterPath())
                    : BitmapLoader.fromFile(clip.getColorFilterPath())) {
                colorFilterControl.setLut(toColorFilterType(colorFilterType), bitmapLoader.getBitmap());
                colorFilterControl.setEnabled(true);
            } catch (IOException e) {
                // fails to load Lut image
                Log.e(TAG, e.getMessage(), e);
                colorFilterControl.setEnabled(false);
            }
        } else {
            colorFilterControl.setEnabled(false);
        }
    }

    /**
     * Maps 1 to Lookup, 2 to Remap and 3 to Table. Any other nonzero value throws
     * IllegalArgumentException, which leaves applyClip and process.
     */
    private ColorFilterLayer.ColorFilterType2 toColorFilterType(int clipColorFilterType) {
        switch (clipColorFilterType) {
            case 2:
                return ColorFilterLayer.ColorFilterType2.Remap;
            case 1:
                return ColorFilterLayer.ColorFilterType2.Lookup;
            case 3:
                return ColorFilterLayer.ColorFilterType2.Table;
            default:
                throw new IllegalArgumentException(TAG + ": Not supported ColorFilter type. " + clipColorFilterType);
        }
    }

    /**
     * Turns on the start transition while pts is before the period start plus its duration, and
     * the end transition while pts is after the period end minus its duration. If both windows
     * match, the end transition wins because it is checked second.
     */
    private void updateTransition(MovieClip clip, long pts) {
        ClipTimeline.ClipPeriod period = timeline.findPeriodByUuid(clip.getUuid());

        Transition startTr = period.getStartTransition();
        Transition endTr = period.getEndTransition();

        long duration = 0;
        long trStart = 0;

        boolean enabled = false;

        if (startTr != null) {
            long trDuration = startTr.getDurationUs();
            // Example: period start 10000000, start transition 1000000 and a previous clip
            // transition of 1000000 give boundary 11000000 and trStart 10000000. At pts 10500000
            // the progress is 0.5.
            long stBoundary = period.getStartTimeUs() + trDuration;
            if (pts < stBoundary) {
                // The window length comes from the previous period's clip transition, not from
                // startTr, and trStart is counted back from the boundary by that length.
                duration = period.getPreviousPeriod().getClip().getTransition().getDurationUs();
                trStart = stBoundary - duration;

                getTransitionControl().setTransition(startTr.getType());
                getTransitionControl().setInterpolator(startTr.getInterpolator());
                // The direction is set only for reverse transitions; otherwise the controller
                // keeps its current direction.
                if (startTr.isReverse()) {
                    getTransitionControl().setDirectionFromValue(startTr.getDirection());
                }

                enabled = true;
            }
        }

        if (endTr != null) {
            long trDuration = endTr.getDurationUs();
            long periodEnd = period.getStartTimeUs() + period.getDurationUs();
            // Example: start 10000000 and duration 5000000 give end 15000000; an end transition of
            // 1000000 gives boundary 14000000. At pts 14250000 with a clip transition of 1000000,
            // the progress is 0.25.
            long edBoundary = periodEnd - trDuration;
            // The comparison is strict, so a pts exactly on the boundary is outside the end
            // transition.
            if (pts > edBoundary) {
                duration = period.getClip().getTransition().getDurationUs();
                trStart = edBoundary;
                enabled = true;

                getTransitionControl().setTransition(endTr.getType());
                getTransitionControl().setInterpolator(endTr.getInterpolator());
                if (endTr.isReverse()) {
                    getTransitionControl().setDirectionFromValue(endTr.getDirection());
                }
            }
        }

        // With no window active the transition is disabled, and the previous progress value is
        // left unchanged.
        getTransitionControl().setEnabled(enabled);
        if (enabled) {
            // The cast makes this a float division. A zero duration therefore gives an infinite or
            // NaN progress rather than an exception.
            float trProgress = (float) (pts - trStart) / duration;
            getTransitionControl().setProgress(trProgress);
        }
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        return process();
    }

    /**
     * All control getters pick the layer by side and look up the filter by its EffectType index.
     */
    private OrientationFilter.OrientationControl getFlipRotateControl(boolean isMaster) {
        if (isMaster) {
            return findFilter(masterLayer, EffectType.FLIP_AND_ROTATE);
        }
        return findFilter(slaveLayer, EffectType.FLIP_AND_ROTATE);
    }

    private ColorAdjustFilter.ColorAdjustControl getAdjustControl(boolean isMaster) {
        if (isMaster) {
            return findFilter(masterLayer, EffectType.ADJUST);
        }
        return findFilter(slaveLayer, EffectType.ADJUST);
    }

    private ResizeBgFilter.ResizeBgFilterControl getCropControl(boolean isMaster) {
        if (isMaster) {
            return findFilter(masterLayer, EffectType.CROP);
        }
        return findFilter(slaveLayer, EffectType.CROP);
    }

    private ColorFilterLayer.ColorFilterControl getColorControl(boolean isMaster) {
        if (isMaster) {
            return findFilter(masterLayer, EffectType.COLOR);
        }
        return findFilter(slaveLayer, EffectType.COLOR);
    }

    private TransitionFilter.TransitionController getTransitionControl() {
        return findFilter(transitionLayer, EffectType.TRANSITION);
    }

    /**
     * Filter 탐색
     * <p>
     * 예를들어 masterGraph 내부에서 FLIP_AND_ROTATE 타입을 찾습니다.
     *
     * @param layer  찾고자 하는 그래프
     * @param filter 찾고자 하는 필터 타입
     * @param <T>    자동으로 변환 시켜줍니다.
     * @return 찾은 필터
     * @throws IllegalArgumentException 레이어와 필터 타입이 맞지 않는 경우
     */
    private <T extends IFilterControl> T findFilter(EffectLayerRenderer layer, EffectType filter) {
        // The XOR throws when exactly one side refers to the transition, such as masterLayer with
        // TRANSITION or transitionLayer with COLOR. The unchecked cast only fails when the caller
        // stores the result.
        if ((layer == transitionLayer) ^ (filter == EffectType.TRANSITION)) {
            throw new IllegalArgumentException(TAG + " : Can not found " + filter + ". (graph : " + layer + ")");
        }
        return (T) layer.getFilterControl(filter.getFilterIndex());
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // Events go straight to the output pad unchanged; false is returned after forwarding.
        FilterPads.offerEvent(this, getOutPad(0), event);
        return false;
    }

    /**
     * Close failures are printed rather than thrown, so one bad frame does not stop processing.
     */
    private void releaseFrame(MediaFrame mediaFrame) {
        try {
            mediaFrame.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // apply filters
    private void renderLayer(EffectLayerRenderer layer, long elapsedTimeUs, long currentTimeUs) {
        // This only updates filter state. renderLayerToTexture does the drawing later, after the
        // transition layer has been updated too.
        layer.updateFilters(frameBuffer, elapsedTimeUs, currentTimeUs);
    }

    private void renderLayerToTexture(EffectLayerRenderer layer, long elapsedTimeUs, long currentTimeUs) {
        // Applies the chain with the layer input bound, then copies whatever target is bound
        // afterwards into the layer output and restores the caller's target.
        RenderTarget beforeRenderTarget = frameBuffer.getRenderTarget();

        frameBuffer.setRenderTarget(layer.getInputTarget(), false);
        layer.applyFilters(frameBuffer, elapsedTimeUs, currentTimeUs);

        // Read after applyFilters, so the copy takes the target the filters left bound rather than
        // assuming the input target.
        RenderTarget inputTarget = frameBuffer.getRenderTarget();

        // 레이어 출력 타겟으로 변경
        frameBuffer.setRenderTarget(layer.getOutputTarget(), false);
        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        fullFrameRect.drawFrame(inputTarget.getTexture(), transformMatrix);

        // 다시 framebuffer texture로 변경
        frameBuffer.setRenderTarget(beforeRenderTarget, false);

        GLES20.glFlush();
    }

    /**
     * Clears the output target to transparent black so that TransitionFilter reads an empty image.
     */
    private void clearLayer(EffectLayerRenderer layer) {
        RenderTarget beforeRenderTarget = frameBuffer.getRenderTarget();
        // 레이어 출력 타겟으로 변경
        frameBuffer.setRenderTarget(layer.getOutputTarget(), false);
        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // framebuffer texture로 변경
        frameBuffer.setRenderTarget(beforeRenderTarget, false);
    }

    /**
     * Updates the transition filter, for example with the progress set in updateTransition, before
     * compositeTransition draws.
     */
    private void renderTransition(long elapsedTimeUs, long currentTimeUs) {
        transitionLayer.updateFilters(frameBuffer, elapsedTimeUs, currentTimeUs);
    }

    /**
     * Draws into the frame buffer's own target: first the master output as the base, then the
     * transition filter, which reads the master and slave outputs. It must run after both
     * renderLayerToTexture calls.
     */
    private void compositeTransition(long elapsedTimeUs, long currentTimeUs) {
        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        fullFrameRect.drawFrame(masterLayer.getOutputTarget().getTexture(), transformMatrix);
        transitionLayer.applyFilters(frameBuffer, elapsedTimeUs, currentTimeUs);
    }

    /**
     * Copies the frame buffer's current target into a pooled target of the output size and
     * restores the previous target for the next frame.
     */
    private RenderTarget renderToPooledTarget() {
        RenderTarget beforeRenderTarget = frameBuffer.getRenderTarget();

        RenderTarget resultTarget = renderTargetPool.obtain(dstWidth, dstHeight);
        frameBuffer.setRenderTarget(resultTarget, false);

        GLES20.glViewport(0, 0, dstWidth, dstHeight);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Render the processed image.
        fullFrameRect.drawFrame(beforeRenderTarget.getTexture(), transformMatrix);
        frameBuffer.setRenderTarget(beforeRenderTarget, false);
        return resultTarget;
    }

    @Override
    protected void release() {
        // The pool is cleared first, then the layers, the frame buffer and the quad renderer. The
        // null checks let release run before start2 or a second time.
        renderTargetPool.clear();

        if (masterLayer != null) {
            masterLayer.release();
            masterLayer = null;
        }

        if (slaveLayer != null) {
            slaveLayer.release();
            slaveLayer = null;
        }

        if (transitionLayer != null) {
            transitionLayer.release();
            transitionLayer = null;
        }

        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }

        if (fullFrameRect != null) {
            fullFrameRect.release();
            fullFrameRect = null;
        }
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat inputFormat) throws FilterException {
        // Rejects input formats the output caps cannot carry, since the output reuses the input's
        // mime type and frame rate.
        if (!getOutPad(0).supports(this, inputFormat)) {
            throw new FilterStateException(TAG + " Runtime Cap Negotiation Failed");
        }

        if (!(inputFormat instanceof VideoFormat)) {
            throw new FilterStateException(TAG + " format is not VideoFormat");
        }
        VideoFormat vf = (VideoFormat) inputFormat;
        // 출력 크기가 지정되지 않은 경우 입력 포맷의 크기를 사용
        if (dstWidth == 0 || dstHeight == 0) {
            dstWidth = vf.getWidth();
            dstHeight = vf.getHeight();
        }
        // Only the size may differ from the input format; the mime type and frame rate are passed
        // through.
        VideoFormat outFormat = new VideoFormat(vf.getMimeType(), dstWidth, dstHeight, vf.getFrameRate());
        getOutPad(0).setFormat(this, outFormat);
        return true;
    }


    /**
     * Closing the returned frame recycles the pooled target, which frees a slot for the
     * hasAvailable check in process.
     */
    private TextureMediaFrameBase wrapRenderTarget(final RenderTarget pooledRenderTarget,
                                                   final long presentationTimeUs) {
        return new TextureMediaFrame(pooledRenderTarget.getTexture(),
                presentationTimeUs, null, () -> renderTargetPool.recycle(pooledRenderTarget));
    }

    @Override
    protected boolean stop() {
        // Resets the timestamp sentinel, so the first frame after a restart has zero elapsed time.
        lastPresentationTimeUs = -1;
        return true;
    }

    /**
     * An effect layer that initializes each added filter against the shared frame buffer and
     * releases each removed filter through FilterManager.
     */
    private static class FrameBufferEffectLayer extends EffectLayerRenderer {
        private final FrameBuffer frameBuffer;

        FrameBufferEffectLayer(FrameBuffer fb) {
            frameBuffer = fb;
        }

        @Override
        void addFilter(final Filter filter) {
            // An index of -1 selects plain append instead of insertion at a position.
            addFilterWithListener(-1, filter, null);
        }

        @Override
        void addFilterAt(final int index, final Filter filter) {
            addFilterWithListener(index, filter, null);
        }

        /**
         * Both callers pass a null listener, so the callback branch does not run from this class.
         */
        private void addFilterWithListener(final int index, final Filter filter, final Filter.OnFilterAddedListener<IFilterControl> listener) {
            if (index < 0) {
                super.addFilter(filter);
            } else {
                super.addFilterAt(index, filter);
            }

            // Initialization runs after the filter is inserted into the layer.
            FilterManager.initializeFilter(frameBuffer, filter);

            if (listener != null) {
                listener.onFilterAdded(FilterManager.getFilterControl(filter));
            }
        }

        @Override
        void removeFilter(final Filter filter) {
            super.removeFilter(filter);

            FilterManager.releaseFilter(filter);
        }
    }

}
