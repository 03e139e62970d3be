/*
 * Produces the effect in two passes. A LookupFilter2 pass applies a LUT to the input, drawing into
 * a temporary sprite of the same size. A VgxColorDodgeBlendFilter pass then blends that result
 * with a spectrum image into the caller's output. create builds both inner filters and gives them
 * default images from the resource map, taking either asset or file paths depending on
 * getFromAsset. The setters forward to one of the inner filters. drawFrame allocates and frees the
 * intermediate sprite on every frame.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxPrismFilter extends VgxFilter {
    /**
     * Each inner filter carries its own GL program. This wrapper only routes sprites between the
     * two.
     */
    private LookupFilter2 lutFilter;
    private VgxColorDodgeBlendFilter blendFilter;


    public VgxPrismFilter() {
        this.filterName = "Prism";
        this.lutFilter = new LookupFilter2();
        this.blendFilter = new VgxColorDodgeBlendFilter();
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        // Kept because drawFrame needs it to allocate the temporary sprite.
        this.resourceManager = resourceManager;
        this.lutFilter.create(resourceManager);
        // The resource map decides whether the default LUT and blend image come from assets or
        // from files.
        if(VgxResourceManager.getVgxResourceMap().getFromAsset()) {
            this.lutFilter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(VgxResourceManager.VgxResourceMap.STR_LUT_PRISM));
        }
        else {
            this.lutFilter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(VgxResourceManager.VgxResourceMap.STR_LUT_PRISM));
        }
        this.blendFilter.create(resourceManager);
        if(VgxResourceManager.getVgxResourceMap().getFromAsset()) {
            this.blendFilter.setBlendImageAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(VgxResourceManager.VgxResourceMap.STR_BLEND_SPECTRUM));
        }
        else {
            this.blendFilter.setBlendImageFile(VgxResourceManager.getVgxResourceMap().getResourcePath(VgxResourceManager.VgxResourceMap.STR_BLEND_SPECTRUM));
        }
    }

    @Override
    public void drawFrame(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        // Key 0 must be present in the map, since its width and height size the temporary sprite.
        VgxSprite inputSprite = sprites.get(0);
        VgxSprite tempSprite = new VgxSprite();
        tempSprite.create(this.resourceManager, inputSprite.getWidth(), inputSprite.getHeight());
        // The LUT pass covers the whole temporary sprite through its ROI. croppedRect is applied
        // only in the final blend pass.
        this.lutFilter.drawFrame(tempSprite, inputSprite, tempSprite.getRoi());
        this.blendFilter.drawFrame(outputSprite, tempSprite, croppedRect);
        // Released only after the blend pass, which reads from it.
        tempSprite.release();
    }

    @Override
    public void release() {
        this.lutFilter.release();
        this.blendFilter.release();
        // Cleared after both inner filters are released. A later drawFrame would need create to be
        // called again.
        this.resourceManager = null;
    }

    /**
     * Forwarded unchanged to the blend filter, which loads the image on its next draw.
     */
    public void setBlendImageAsset(String assetPath) {
        this.blendFilter.setBlendImageAsset(assetPath);
    }
    public void setBlendImageBitmap(Bitmap bitmap, boolean keep) {
        this.blendFilter.setBlendImageBitmap(bitmap, keep);
    }
    public void setBlendImageFile(String filePath) {
        this.blendFilter.setBlendImageFile(filePath);
    }
    public void setBlendImageSprite(VgxSprite sprite) {
        this.blendFilter.setBlendImageSprite(sprite);
    }


    /**
     * Forwarded to the LUT filter, replacing the default prism LUT chosen in create.
     */
    public void setLutAsset(String assetPath) {
        this.lutFilter.setLutAsset(assetPath);
    }

    public void setLutBitmap(Bitmap bitmap, boolean keep) {
        this.lutFilter.setLutBitmap(bitmap, keep);
    }

    public void setLutFile(String filePath) {
        this.lutFilter.setLutFile(filePath);
    }
}
