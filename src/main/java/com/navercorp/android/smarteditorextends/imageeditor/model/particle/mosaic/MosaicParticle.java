/*
 * Particle for a mosaic area with an intensity level and a MosaicMenuType, both changeable after
 * construction through setters.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic;

import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic.MosaicMenuType;

public class MosaicParticle extends Particle implements MosaicMenuTypeUpdatable{

    private MosaicMenuType mType;
    /**
     * Stored as given, with no range check here.
     */
    private int mIntensityLevel;

    public MosaicParticle(int intensityLevel, MosaicMenuType type, Rect region) {
        super(region);

        mType = type;
        mIntensityLevel = intensityLevel;
    }

    @Override
    public Particle copy() {
        // The copy gets its own Rect, so editing one region leaves the other alone; the level,
        // type and both rotation degrees are carried over.
        Particle copy = new MosaicParticle(getIntensityLevel(), getType(), new Rect(getRegion()));
        copy.setImageRotateDegree(getImageRotateDegree());
        copy.setViewRotateDegree(getViewRotateDegree());

        return copy;
    }

    public int getIntensityLevel() {
        return mIntensityLevel;
    }

    public void setIntensityLevel(int intensityLevel) {
        mIntensityLevel = intensityLevel;
    }

    public MosaicMenuType getType() {
        return mType;
    }

    public void setType(MosaicMenuType type) {
        this.mType = type;
    }
}
