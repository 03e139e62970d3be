/*
 * Applies a two-stage prism look. The input is color-mapped through a lookup table into a
 * temporary sprite of the input's size, and that result is drawn into the output through a color
 * dodge blend with a blend image. The LUT setters feed only the first stage and the blend-image
 * setters only the second, and both stages get default assets in the constructor. Both sub-filters
 * follow this filter through create, prepareRelease and release.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxPrismFilter extends VfxBaseFilter {
    private VfxLookupFilter mLookupFilter;
    private VfxColorDodgeBlendFilter mColorDodgeBlendFilter;

    public VfxPrismFilter() {
        super();
        mFilterName = "Prism";
        mLookupFilter = new VfxLookupFilter();
        mColorDodgeBlendFilter = new VfxColorDodgeBlendFilter();
        // The default assets are set here, before any setter can run, so a lookup table or blend
        // image that the caller sets afterwards replaces them.
        mLookupFilter.setLutAsset("prism/lut/LUT_PRISM.png");
        mColorDodgeBlendFilter.setBlendImageAsset("prism/blend/11_08_spectrum.png");
    }

    @Override
    public void create(VfxContext context) {
        super.create(context);
        mLookupFilter.create(context);
        mColorDodgeBlendFilter.create(context);
    }

    @Override
    public void drawFrame(VfxSprite out, Map<Integer, VfxSprite> inMap, VfxVBuffer vbuff, Rect roi) {
        super.drawFrame(out, inMap, vbuff, roi);

        VfxSprite in = inMap.get(0);
        // The intermediate sprite spans the whole input and is drawn over its own full roi, while
        // only the blend pass uses the caller's roi; it is released once the blend has read it.
        VfxSprite tmpSprite = new VfxSprite();
        tmpSprite.create(mVfxContext, in.getWidth(), in.getHeight());
        mLookupFilter.drawFrame(tmpSprite, in, tmpSprite.getRoi());
        mColorDodgeBlendFilter.drawFrame(out, tmpSprite, roi);
        tmpSprite.release();
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mLookupFilter.prepareRelease();
        mColorDodgeBlendFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mLookupFilter.release();
        mColorDodgeBlendFilter.release();
    }

    /**
     * Forwarded to the lookup stage, replacing the default LUT asset.
     */
    public void setLutFile(String path) {
        mLookupFilter.setLutFile(path);
    }

    public void setLutAsset(String path) {
        mLookupFilter.setLutAsset(path);
    }

    public void setLutBitmap(Bitmap bitmap, boolean recycle) {
        mLookupFilter.setLutBitmap(bitmap, recycle);
    }

    /**
     * Forwarded to the color dodge stage, replacing the default blend image; setBlendImageSprite
     * hands over a sprite instead of a path or bitmap.
     */
    public void setBlendImageFile(String path) {
        mColorDodgeBlendFilter.setBlendImageFile(path);
    }

    public void setBlendImageAsset(String path) {
        mColorDodgeBlendFilter.setBlendImageAsset(path);
    }

    public void setBlendImageBitmap(Bitmap blendBitmap, boolean recycle) {
        mColorDodgeBlendFilter.setBlendImageBitmap(blendBitmap, recycle);
    }

    public void setBlendImageSprite(VfxSprite blendImageSprite) {
        mColorDodgeBlendFilter.setBlendImageSprite(blendImageSprite);
    }
}
