/*
 * Particle for a blurred area that keeps a VfxPartialBlurFilter patch and a MosaicMenuType
 * alongside its region.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic;

import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic.MosaicMenuType;
import com.navercorp.android.vfx.lib.filter.VfxPartialBlurFilter;

public class BlurParticle extends Particle {

    private final VfxPartialBlurFilter.BlurPatch mBlurPatch;
    /**
     * The same Rect object as the base region, so changes from setRegion and
     * convertToOriginalRegion show here too.
     */
    private Rect mBlurRegion;

    private MosaicMenuType mType;

    public BlurParticle(Rect blurRegion, VfxPartialBlurFilter.BlurPatch blurPatch, MosaicMenuType type) {
        super(blurRegion);

        mBlurRegion = blurRegion;
        mBlurPatch = blurPatch;
        mType = type;
    }

    @Override
    public Particle copy() {
        // The copy is built on the same region Rect and patch, so moving either particle's region
        // moves the other's.
        BlurParticle copied = new BlurParticle(mBlurRegion, mBlurPatch, getType());
        copied.setImageRotateDegree(getImageRotateDegree());
        copied.setViewRotateDegree(getViewRotateDegree());

        return copied;
    }

    public VfxPartialBlurFilter.BlurPatch getBlurPatch() {
        return mBlurPatch;
    }

    public MosaicMenuType getType() {
        return mType;
    }

    public void setType(MosaicMenuType mType) {
        this.mType = mType;
    }

}
