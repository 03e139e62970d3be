package com.navercorp.android.smarteditorextends.imageeditor.model.particle;

import android.graphics.Rect;

/**
 * An empty particle that stands where a model has none yet.
 */
public class DummyParticle extends Particle {

    public DummyParticle() {
        super(new Rect());
    }

    @Override
    public Particle copy() {
        return new DummyParticle();
    }
}
