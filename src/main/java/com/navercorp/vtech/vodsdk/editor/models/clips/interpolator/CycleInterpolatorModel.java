/*
 * Describes a CycleInterpolator by its class and a one-float argument array passed to the base.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import android.view.animation.CycleInterpolator;

public final class CycleInterpolatorModel extends InterpolatorBaseModel {
    public CycleInterpolatorModel(float value) throws NoSuchMethodException {
        super(CycleInterpolator.class, new Object[]{value});
    }
}
