/*
 * Produces a trailing color-split effect. Each frame is graded through a lookup table and stored
 * in two rings of downscaled past frames. A separate-channel delay filter then mixes the current
 * graded frame with two older ones. drawFrame runs the lookup pass into mBuffers[0], reads the
 * oldest frame of each ring back to full size, overwrites those ring slots with the current frame,
 * and renders to the canvas. counter cycles over mDelayTimeFirst slots and counterSecond over
 * mDelayTimeSecond slots, so the two older frames lag by different amounts. create must run before
 * drawFrame, and setDelayTime or setProgress may be called between frames.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxDelayColorEffectSeperateFilter extends VfxBaseFilter {

    private VfxLookupFilter mLutFilter;
    /**
     * Divisor applied to the source size for the delay buffers; with the default 2.0, a 1280x720
     * source gives 640x360 stored frames.
     */
    private float mScaleFactor;
    private static float DEFAULT_SCALE_FACTOR = 2.0f;
    private VfxFilter mTempFrame;
    private VfxDelayedSeperateFilter mDelayFrame;
    private static int DEFAULT_DELAY_TIME = 10;
    /**
     * Upper bound for both delay lengths; it also sizes each of the two rings in mDelayBuffers, so
     * counter stays in 0..9 and counterSecond + 10 in 10..19.
     */
    public static final int MAX_DELAY_TIME = 10;
    public static final int MIN_DELAY_TIME = 1;
    private int mDelayTimeFirst;
    private int mDelayTimeSecond;
    /**
     * Slot of the first ring that is read and then overwritten in this frame; wraps at
     * mDelayTimeFirst.
     */
    private int counter = 0;
    /**
     * Slot of the second ring, offset by 10 in mDelayBuffers; wraps at mDelayTimeSecond.
     */
    private int counterSecond = 0;
    /**
     * False from create until counter first wraps; while false, not every ring slot holds a frame
     * yet, so the current frame stands in for both delayed frames.
     */
    private boolean isInitDelayFrame = true;
    /**
     * Pushed to mDelayFrame on every drawFrame; the constructor replaces this initial value with
     * CYAN_RED.
     */
    private VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE movieEffectType = VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE.YELLOW_BLUE;
    /**
     * Full-size work buffers: [0] holds the graded frame, [1] and [2] the first-ring and
     * second-ring frames read back for the current draw.
     */
    private VfxSprite[] mBuffers;
    /**
     * Two rings of downscaled past frames: indices 0..9 serve counter and 10..19 serve
     * counterSecond.
     */
    private VfxSprite[] mDelayBuffers;

    public VfxDelayColorEffectSeperateFilter() {
        this(DEFAULT_DELAY_TIME, DEFAULT_SCALE_FACTOR);
    }

    public VfxDelayColorEffectSeperateFilter(int delayTime, float scale) {

        mFilterName = "DelayedColorEffectFilter";

        setActiveDelay(VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE.CYAN_RED);

        setDelayTime(delayTime);

        mScaleFactor = scale;

        mLutFilter = new VfxLookupFilter();
        mLutFilter.setIntensity(1.0f);

        mDelayFrame = new VfxDelayedSeperateFilter();
        mTempFrame = new VfxFilter();

        mBuffers = new VfxSprite[3];
        for (int i = 0; i < mBuffers.length; i++) {
            mBuffers[i] = new VfxSprite();
        }

        // Sized for the largest delay, so setDelayTime can change the length without reallocating;
        // the sprites only get their size in drawFrame.
        mDelayBuffers = new VfxSprite[MAX_DELAY_TIME * 2];
        for (int i = 0; i < mDelayBuffers.length; i++) {
            mDelayBuffers[i] = new VfxSprite();
        }
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.create(vfxContext);
        mLutFilter.create(vfxContext);
        mDelayFrame.create(vfxContext);
        mTempFrame.create(vfxContext);
        // Restarts the first-cycle state, so a newly created filter does not read ring slots that
        // hold no frame yet.
        isInitDelayFrame = false;
    }

    @Override
    public void drawFrame(final VfxSprite canvas, final Map<Integer, VfxSprite> input, final VfxVBuffer vertexBuffer, final Rect roi) {
        super.drawFrame(canvas, input, vertexBuffer, roi);

        // Only input 0 is used, and its size drives every buffer size.
        final VfxSprite sourceSprite = input.get(0);
        final int scaledWidth = (int) (sourceSprite.getWidth() / mScaleFactor);
        final int scaledHeight = (int) (sourceSprite.getHeight() / mScaleFactor);

        // A size change recreates the buffers, which starts them from fresh textures and drops the
        // stored frames.
        for (int i = 0; i < mBuffers.length; i++) {
            if (!mBuffers[i].isCreated() || mBuffers[i].getWidth() != sourceSprite.getWidth() || mBuffers[i].getHeight() != sourceSprite.getHeight()) {
                mBuffers[i].release();
                mBuffers[i].create(mVfxContext, sourceSprite.getWidth(), sourceSprite.getHeight());
            }
        }

        for (int i = 0; i < mDelayBuffers.length; i++) {
            if (!mDelayBuffers[i].isCreated() || mDelayBuffers[i].getWidth() != scaledWidth || mDelayBuffers[i].getHeight() != scaledHeight) {
                mDelayBuffers[i].release();
                mDelayBuffers[i].create(mVfxContext, scaledWidth, scaledHeight);
            }
        }

        // Lookup-table grading into mBuffers[0]; everything stored in the rings and shown on the
        // canvas starts from this graded frame.
        mLutFilter.drawFrame(mBuffers[0], sourceSprite, mBuffers[0].getRoi());
        if (isInitDelayFrame) {

            // Read before the write below: the slot still holds the graded frame from
            // mDelayTimeFirst draws ago; with delay 10, that is the frame from ten draws back.
            mTempFrame.drawFrame(mBuffers[1], mDelayBuffers[counter], sourceSprite.getRoi());
            mTempFrame.drawFrame(mBuffers[2], mDelayBuffers[counterSecond + 10], sourceSprite.getRoi());

            mDelayFrame.setDelayFrame(mBuffers[1], mBuffers[2]);

            // The current graded frame now replaces the one just read, so it comes back out one
            // full cycle later.
            mTempFrame.drawFrame(mDelayBuffers[counter], mBuffers[0], mDelayBuffers[counter].getRoi());
            mTempFrame.drawFrame(mDelayBuffers[counterSecond + 10], mBuffers[0], mDelayBuffers[counterSecond + 10].getRoi());

        } else {
            // First cycle: fill the slots, but pass the current frame as both delayed frames,
            // because older slots are still empty.
            mTempFrame.drawFrame(mDelayBuffers[counter], mBuffers[0], mDelayBuffers[counter].getRoi());
            mTempFrame.drawFrame(mDelayBuffers[counterSecond + 10], mBuffers[0], mDelayBuffers[counterSecond + 10].getRoi());
            mDelayFrame.setDelayFrame(mBuffers[0]);
        }

        // Pushed every frame, so a setActiveDelay call takes effect on the next draw.
        mDelayFrame.setActiveDelay(movieEffectType);
        mDelayFrame.drawFrame(canvas, mBuffers[0], roi);

        // The second ring wraps at mDelayTimeSecond; delay 10 gives 8 slots, so the second delayed
        // frame lags 8 draws while the first lags 10.
        counterSecond = ((counterSecond + 1) % mDelayTimeSecond);

        counter++;
        // Using >= also resets a counter left above a shortened delay: going from 10 to 4 with
        // counter at 7 makes it 8 here, and it resets. Once the first ring wraps, the delayed path
        // is enabled.
        if (counter >= mDelayTimeFirst) {
            counter = 0;
            isInitDelayFrame = true;
        }
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        // Forwards only to the child filters; the sprites are freed in release.
        mLutFilter.prepareRelease();
        mDelayFrame.prepareRelease();
        mTempFrame.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mLutFilter.release();
        for (int i = 0; i < mBuffers.length; i++) {
            mBuffers[i].release();
        }
        for (int i = 0; i < mDelayBuffers.length; i++) {
            mDelayBuffers[i].release();
        }
        mDelayFrame.release();
        mTempFrame.release();
    }

    public void setDelayTime(int time) {
        // Only the upper bound is enforced. The second length is two frames shorter but at least
        // 1, so the modulo in drawFrame never divides by zero: time 10 gives 10 and 8, time 3
        // gives 3 and 1.
        if (time > MAX_DELAY_TIME)
            time = MAX_DELAY_TIME;
        mDelayTimeFirst = time;
        mDelayTimeSecond = Math.max(mDelayTimeFirst - 2, MIN_DELAY_TIME);
    }

    public void setLutBitmap(Bitmap bitmap) {
        mLutFilter.setLutBitmap(bitmap, false);
    }

    public void setLutAsset(String asset) {
        mLutFilter.setLutAsset(asset);
    }

    @Override
    public void setProgress(float progress) {
        // Maps progress 0..1 linearly onto 1..10 with truncation: 0 gives 1, 0.5 gives 5 (from
        // 5.5), and 1 gives 10.
        setDelayTime((int) (progress * (MAX_DELAY_TIME - MIN_DELAY_TIME) + MIN_DELAY_TIME));
    }

    /**
     * 색차 이펙트만 남기고 잔상 지연을 할 색차 픽셀 설정.
     * {@link VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE}
     */
    public void setActiveDelay(VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE type) {
        // Only stored here; drawFrame forwards it to mDelayFrame.
        movieEffectType = type;
    }
}
