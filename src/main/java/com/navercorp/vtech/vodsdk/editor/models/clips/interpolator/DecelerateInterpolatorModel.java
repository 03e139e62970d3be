/*
 * Describes a DecelerateInterpolator by its class and a one-float argument array, both handed to
 * the base constructor.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import android.view.animation.DecelerateInterpolator;

public final class DecelerateInterpolatorModel extends InterpolatorBaseModel {
    public DecelerateInterpolatorModel(float value) throws NoSuchMethodException {
        super(DecelerateInterpolator.class, new Object[]{value});
    }
}
