/*
 * Produces each output frame from the current frame and an earlier one. drawFrame applies a LUT to
 * the source into a full-size buffer and keeps a downscaled copy in a ring of slots. The copy
 * stored delayTime draws earlier is scaled back up and handed to a VgxDelayedFilter, which draws
 * the current and delayed images into the destination. Until the ring has gone round once, the
 * current frame also serves as the delayed one. create must run before the first drawFrame; it
 * builds the three inner filters and restarts the fill.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxDelayColorEffectFilter extends VgxFilter {
    // Variable
    //----------------------------------------------------------------------------------------------
    private LookupFilter2 lutFilter;

    private VgxDelayedFilter delayedFilter;
    private VgxFilter colorFilter;

    /**
     * fullSprites[0] holds the LUT result and fullSprites[1] the upscaled delayed frame.
     */
    private VgxSprite[] fullSprites;
    /**
     * Ring of past frames at reduced size. It always has maxDelayTime slots, and only the first
     * delayTime of them are used.
     */
    private VgxSprite[] downscaledSprites;

    /**
     * Upper bound for delayTime and the size of the ring.
     */
    private static int maxDelayTime = 10;

    /**
     * The constructor always replaces this value.
     */
    private int delayTime = 3;

    /**
     * Next ring slot to write; until it is overwritten, it holds the frame from delayTime draws
     * ago.
     */
    private int frameIndex = 0;
    /**
     * create sets this to false, so the first delayTime frames fill the ring without reading from
     * it.
     */
    private boolean ringFilled = true;

    private VgxDelayedFilter.MOVIE_EFFECT_TYPE activeDelayType = VgxDelayedFilter.MOVIE_EFFECT_TYPE.YELLOW_BLUE;


    private float downscaleFactor;

    private static final int defaultDelayTime = 10;

    private static final float downscaleFactorDefault = 2.0f;

    // Constructor
    //
    //----------------------------------------------------------------------------------------------
    public VgxDelayColorEffectFilter() {
        // Delay 10, which the clamp leaves at 10, and half-size ring frames.
        this(defaultDelayTime, downscaleFactorDefault);
    }

    public VgxDelayColorEffectFilter(int delayTime, float downscaleFactor) {
        super();

        this.filterName = "DelayedColorEffectFilter";

        this.setActiveDelay(this.activeDelayType);
        this.setDelayTime(delayTime);

        this.downscaleFactor = downscaleFactor;

        this.lutFilter = new LookupFilter2();
        this.lutFilter.setIntensity(1.0f);
        this.delayedFilter = new VgxDelayedFilter();
        // A base VgxFilter with its default pass-through shaders, used to copy between sprites of
        // different sizes.
        this.colorFilter = new VgxFilter();

        this.fullSprites = new VgxSprite[2];
        for (int ii = 0; ii < this.fullSprites.length; ii++) {
            this.fullSprites[ii] = new VgxSprite();
        }

        this.downscaledSprites = new VgxSprite[maxDelayTime];
        for (int ii = 0; ii < this.downscaledSprites.length; ii++) {
            this.downscaledSprites[ii] = new VgxSprite();
        }
    }

    // Override
    //----------------------------------------------------------------------------------------------
    @Override
    public void create(VgxResourceManager vgxResourceManager) {
        // Only the inner filters get programs; this class draws entirely through them in
        // drawFrame.
        this.resourceManager = vgxResourceManager;

        this.lutFilter.create(this.resourceManager);

        this.delayedFilter.create(this.resourceManager);

        this.colorFilter.create(this.resourceManager);

        this.ringFilled = false;
    }

    // Override
    //----------------------------------------------------------------------------------------------
    @Override
    public void drawFrame(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        VgxSprite src = srcSprites.get(0);

        // Integer truncation applies: a 1281x721 source at factor 2.0 gives 640x360 slots.
        int width = (int) (src.getWidth() / this.downscaleFactor);
        int height = (int) (src.getHeight() / this.downscaleFactor);

        // Buffers are reallocated whenever the source size changes, and doing so also drops the
        // past frames held in the ring.
        for (int ii = 0; ii < this.fullSprites.length; ii++) {
            if (!this.fullSprites[ii].isCreated()
                || this.fullSprites[ii].getWidth() != src.getWidth()
                || this.fullSprites[ii].getHeight() != src.getHeight()) {
                this.fullSprites[ii].release();
                this.fullSprites[ii].create(this.resourceManager, src.getWidth(), src.getHeight());
            }
        }

        for (int ii = 0; ii < this.downscaledSprites.length; ii++) {
            if (!this.downscaledSprites[ii].isCreated()
                || this.downscaledSprites[ii].getWidth() != width
                || this.downscaledSprites[ii].getHeight() != height) {
                this.downscaledSprites[ii].release();
                this.downscaledSprites[ii].create(this.resourceManager, width, height);
            }
        }

        // lut
        this.lutFilter.drawFrame(this.fullSprites[0], src, this.fullSprites[0].getRoi());

        if (this.ringFilled) {
            // Reads the slot before it is overwritten. With delayTime 3, draw 3 reads slot 0,
            // which was written at draw 0.
            this.colorFilter.drawFrame(this.fullSprites[1], this.downscaledSprites[this.frameIndex], src.getRoi());

            delayedFilter.setDelayFrame(this.fullSprites[1]);

            this.colorFilter.drawFrame(this.downscaledSprites[this.frameIndex], this.fullSprites[0], this.downscaledSprites[this.frameIndex].getRoi());
        } else {
            // While the ring is still filling, the current LUT frame is stored and also used as
            // the delayed frame.
            this.colorFilter.drawFrame(this.downscaledSprites[this.frameIndex], this.fullSprites[0], this.downscaledSprites[this.frameIndex].getRoi());

            delayedFilter.setDelayFrame(this.fullSprites[0]);
        }

        this.delayedFilter.setActiveDelay(this.activeDelayType);
        // The delayed filter reads the current LUT frame as uSampler0 and the frame chosen above
        // as uSampler1.
        this.delayedFilter.drawFrame(dstSprite, this.fullSprites[0], roi);

        // With delayTime 3, the index goes 0, 1, 2 and wraps to 0 after the third draw, which sets
        // ringFilled. A delayTime of 0 or less resets the index to 0 on every draw.
        if (++this.frameIndex >= this.delayTime) {
            this.frameIndex = 0;
            this.ringFilled = true;
        }
    }

    @Override
    public void release() {
        super.release();
        this.lutFilter.release();

        for (int ii = 0; ii < this.fullSprites.length; ii++) {
            this.fullSprites[ii].release();
        }

        for (int ii = 0; ii < this.downscaledSprites.length; ii++) {
            this.downscaledSprites[ii].release();
        }

        this.delayedFilter.release();
        this.colorFilter.release();
    }

    public void setActiveDelay(VgxDelayedFilter.MOVIE_EFFECT_TYPE type) {
        this.activeDelayType = type;
    }

    public void setDelayTime(int time) {
        // Clamps only from above: 15 becomes 10, and smaller values pass unchanged.
        this.delayTime = time > maxDelayTime ? maxDelayTime : time;
    }

    // Getter / Setter
    //----------------------------------------------------------------------------------------------
    public void setLutAsset(String assetName) {
        this.lutFilter.setLutAsset(assetName);
    }

    public void setLutBitmap(Bitmap bitmap) {
        // The bitmap is passed with own set to false, so the caller keeps ownership.
        this.lutFilter.setLutBitmap(bitmap, false);
    }

    public void setLutFile(String fileName) {
        this.lutFilter.setLutFile(fileName);
    }


    public void setLutIntensity(float intensity) {
        this.lutFilter.setIntensity(intensity);
    }
}
