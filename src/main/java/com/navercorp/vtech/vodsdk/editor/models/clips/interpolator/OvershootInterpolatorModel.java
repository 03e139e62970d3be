/*
 * Describes an OvershootInterpolator by its class and a one-float argument array, both handed to
 * the base constructor.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import android.view.animation.OvershootInterpolator;

public final class OvershootInterpolatorModel extends InterpolatorBaseModel {
    public OvershootInterpolatorModel(float value) throws NoSuchMethodException {
        super(OvershootInterpolator.class, new Object[]{value});
    }
}
