/*
 * Runs each frame through a lookup table and pairs it with an earlier looked-up frame kept in a
 * ring of reduced-size buffers. VfxDelayedFilter then draws the target from both frames, using the
 * chosen MOVIE_EFFECT_TYPE. drawFrame sizes the buffers and applies the LUT into mBuffers[0]. It
 * then takes the stored ring slot into mBuffers[1] as the delay frame and writes the current frame
 * into that slot. create must run before drawFrame, because it creates the child filters and marks
 * the ring as not yet filled.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * This filter shows delayed lut image.
 */
public class VfxDelayColorEffectFilter extends VfxBaseFilter {
    /**
     * Delays are counted in frames. MAX_DELAY_TIME also fixes the ring length, so ten slots are
     * allocated even when the delay is smaller.
     */
    public static final int MIN_DELAY_TIME      = 1;
    public static final int MAX_DELAY_TIME      = 10;
    private static int DEFAULT_DELAY_TIME       = MAX_DELAY_TIME;
    private static float DEFAULT_SCALE_FACTOR   = 2.0f;

    private VfxFilter mTempFrame;
    private VfxLookupFilter mLutFilter;
    private VfxDelayedFilter mDelayFrame;

    private VfxSprite[] mBuffers;
    private VfxSprite[] mDelayBuffers;

    private float mScaleFactor;
    private int mDelayTime = 3;
    /**
     * counter is the ring slot used by the next draw. isInitDelayFrame becomes true once counter
     * has wrapped, which means every slot below mDelayTime holds a stored frame.
     */
    private int counter = 0;
    private boolean isInitDelayFrame = true;
    private VfxDelayedFilter.MOVIE_EFFECT_TYPE movieEffectType = VfxDelayedFilter.MOVIE_EFFECT_TYPE.YELLOW_BLUE;


    public VfxDelayColorEffectFilter() {
        this(DEFAULT_DELAY_TIME, DEFAULT_SCALE_FACTOR);
    }

    public VfxDelayColorEffectFilter(int delayTime, float scaleFactor) {
        super();

        this.mFilterName        = "DelayedColorEffectFilter";

        setActiveDelay(VfxDelayedFilter.MOVIE_EFFECT_TYPE.YELLOW_BLUE);
        setDelayTime(delayTime);
        mScaleFactor = scaleFactor;

        mLutFilter = new VfxLookupFilter();
        mLutFilter.setIntensity(1.0f);

        mDelayFrame = new VfxDelayedFilter();
        mTempFrame = new VfxFilter();

        mBuffers = new VfxSprite[2];
        for(int i = 0 ; i < mBuffers.length ; i++) {
            mBuffers[i] = new VfxSprite();
        }

        mDelayBuffers = new VfxSprite[MAX_DELAY_TIME];
        for(int i = 0 ; i < mDelayBuffers.length ; i++) {
            mDelayBuffers[i] = new VfxSprite();
        }
    }

    @Override
    public void create(VfxContext context) {
        super.create(context);

        mLutFilter.create(context);
        mDelayFrame.create(context);
        mTempFrame.create(context);

        isInitDelayFrame = false;
    }

    @Override
    public void drawFrame(VfxSprite target, Map<Integer, VfxSprite> sources, VfxVBuffer buffer, Rect targetRegion) {
        super.drawFrame(target, sources, buffer, targetRegion);

        VfxSprite input = sources.get(0);

        // Ring slots are the input size divided by mScaleFactor, truncated. For example, a
        // 1081x1920 input with factor 2 gives 540x960 slots.
        int bufferWidth = (int) ((float) input.getWidth() / mScaleFactor);
        int bufferHeight = (int) ((float) input.getHeight() / mScaleFactor);

        for(int i = 0 ; i < mBuffers.length ; i++) {
            // Buffers are created on the first draw and recreated whenever the input size changes.
            // Recreating a ring slot discards the frame it stored.
            if(!mBuffers[i].isCreated() || mBuffers[i].getWidth() != input.getWidth() || mBuffers[i].getHeight() != input.getHeight()) {
                mBuffers[i].release();
                mBuffers[i].create(mVfxContext, input.getWidth(), input.getHeight());
            }
        }

        for(int i = 0 ; i < mDelayBuffers.length ; i++) {
            if(!mDelayBuffers[i].isCreated() || mDelayBuffers[i].getWidth() != bufferWidth || mDelayBuffers[i].getHeight() != bufferHeight) {
                mDelayBuffers[i].release();
                mDelayBuffers[i].create(mVfxContext, bufferWidth, bufferHeight);
            }
        }

        // apply the lookup table to the input
        mLutFilter.drawFrame(mBuffers[0], input, mBuffers[0].getRoi());

        // Once the ring has filled, the slot at counter still holds the frame stored mDelayTime
        // draws earlier. It is copied up to full size and used as the delay frame before being
        // overwritten. With a delay of 3, draws 0 to 2 fill slots 0 to 2, and draw 3 reads slot 0,
        // the frame from draw 0.
        if(isInitDelayFrame) {
            mTempFrame.drawFrame(mBuffers[1], mDelayBuffers[counter], input.getRoi());
            mDelayFrame.setDelayFrame(mBuffers[1]);
            mTempFrame.drawFrame(mDelayBuffers[counter], mBuffers[0], mDelayBuffers[counter].getRoi());
        } else {
            // Before the ring has filled, no earlier frame exists, so the current looked-up frame
            // serves as its own delay frame.
            mTempFrame.drawFrame(mDelayBuffers[counter], mBuffers[0], mDelayBuffers[counter].getRoi());
            mDelayFrame.setDelayFrame(mBuffers[0]);
        }

        mDelayFrame.setActiveDelay(movieEffectType);
        mDelayFrame.drawFrame(target, mBuffers[0], targetRegion);

        counter++;

        if(counter >= mDelayTime) {
            counter = 0;
            isInitDelayFrame = true;
        }
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();

        mLutFilter.prepareRelease();
        mDelayFrame.prepareRelease();
        mTempFrame.prepareRelease();
    }

    @Override
    public void release() {
        super.release();

        mLutFilter.release();

        for(int i = 0 ; i < mBuffers.length ; i++) {
            mBuffers[i].release();
        }

        for(int i = 0 ; i < mDelayBuffers.length ; i++) {
            mDelayBuffers[i].release();
        }

        mDelayFrame.release();
        mTempFrame.release();
    }

    public void setLutBitmap(Bitmap bitmap) {
        mLutFilter.setLutBitmap(bitmap, false);
    }

    public void setLutAsset(String assetPath) {
        mLutFilter.setLutAsset(assetPath);
    }

    public void setLutIntensity(float intensity) {
        mLutFilter.setIntensity(intensity);
    }

    @Override
    public void setProgress(float progress) {
        // Maps progress from 0..1 linearly onto 1..10 frames and truncates. For example, 0.5 gives
        // 5.5, then 5, and 1 gives MAX_DELAY_TIME.
        int delayTime = (int) (progress * (MAX_DELAY_TIME - MIN_DELAY_TIME) + MIN_DELAY_TIME);
        setDelayTime(delayTime);
    }

    public void setActiveDelay(VfxDelayedFilter.MOVIE_EFFECT_TYPE movieEffectType) {
        this.movieEffectType = movieEffectType;
    }

    public void setDelayTime(int delayFrame) {
        // Applies only the upper bound, because the ring has no slots beyond MAX_DELAY_TIME.
        this.mDelayTime = delayFrame > MAX_DELAY_TIME ? MAX_DELAY_TIME : delayFrame;
    }
}
