/*
 * The base for sign particles. Each subclass renders itself to a bitmap and reports its unscaled
 * size, while this class keeps a resize scale that starts at 1.0 and that a subclass may apply to
 * its size.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign;

import android.graphics.Bitmap;

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.ParticleWithDatumPoint;

public abstract class SignParticle extends ParticleWithDatumPoint {

    private float mScaleByResize = 1.0f;

    public abstract Bitmap toBitmap();

    public float getScaleByResize() {
        return mScaleByResize;
    }

    public void setScaleByResize(float scale) {
        this.mScaleByResize = scale;
    }

    public abstract int getWidthWithoutResizing();

    public abstract int getHeightWithoutResizing();
}
