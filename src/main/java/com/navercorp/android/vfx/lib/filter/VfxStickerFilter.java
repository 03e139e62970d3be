/*
 * Composites a sticker over the input in two passes. A plain `VfxFilter` first draws the input
 * onto the canvas. A `VfxAttachFilter` then draws this filter's slot-0 image over it when that
 * image exists and is created. The sticker setters load slot 0 from a bitmap, file or asset, or
 * add timed frames to it. Rotation and region are forwarded to the attach filter. `create`,
 * `prepareRelease` and `release` run the base step first, then forward to both inner filters.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * Draws the input unchanged and then attaches the sticker image (image 0) over it.
 */
public class VfxStickerFilter extends VfxBaseFilter
{

    public VfxStickerFilter() {
        mFilterName = "StickerFilter";
        mFilter = new VfxFilter();
        mAttachFilter = new VfxAttachFilter();
    }

    @Override
    public void create(VfxContext vfxCtx) {
        super.create(vfxCtx);
        mFilter.create(vfxCtx);
        mAttachFilter.create(vfxCtx);
    }

    @Override
    public void drawFrame(VfxSprite canvas, Map<Integer, VfxSprite> images, VfxVBuffer vBuffer, Rect viewport) {
        super.drawFrame(canvas, images, vBuffer, viewport);

        // The copy runs first so the sticker lands on top; in the other order the copy would cover
        // it.
        mFilter.drawFrame(canvas, images, viewport);

        VfxSprite sticker = getImage(0);
        // With no sticker, or one not yet created, the canvas keeps only the plain copy.
        if (sticker != null && sticker.isCreated()) {
            mAttachFilter.drawFrame(canvas, sticker, viewport);
        }
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mFilter.prepareRelease();
        mAttachFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mFilter.release();
        mAttachFilter.release();
    }


    public void setRotationDegree(float frameDegree) {
        // Forwards the degree as the attach filter's view rotation; it applies to the next draw.
        mAttachFilter.setViewRotationAngle(frameDegree);
    }


    public void setStickerBitmap(Bitmap bmp, boolean rgb2bgr, boolean autoRecycle) {
        // The `rgb2bgr` and `autoRecycle` flags pass straight to slot 0's bitmap loader.
        setImageBitmap(0, bmp, rgb2bgr, autoRecycle);
    }


    public void setStickerFile(String filePath, boolean rgb2bgr) {
        setImageFile(0, filePath, rgb2bgr);
    }


    public void setStickerAsset(String assetPath, boolean rgb2bgr) {
        setImageAsset(0, assetPath, rgb2bgr);
    }


    public void setAttachRegion(Rect region) {
        mAttachFilter.setAttachRegion(region);
    }


    public void addFrame(long pts, float top, float left, float width, float height) {
        // Arguments keep the order top, left, width, height when passed on to slot 0's frame list.
        addImageFrame(0, pts, top, left, width, height);
    }


    private VfxFilter mFilter;
    private VfxAttachFilter mAttachFilter;
}
