/*
 * Describes an AccelerateInterpolator by its class and a one-float argument array, both handed to
 * the base constructor.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import android.view.animation.AccelerateInterpolator;

public final class AccelerateInterpolatorModel extends InterpolatorBaseModel {
    public AccelerateInterpolatorModel(float value) throws NoSuchMethodException {
        super(AccelerateInterpolator.class, new Object[]{value});
    }
}
