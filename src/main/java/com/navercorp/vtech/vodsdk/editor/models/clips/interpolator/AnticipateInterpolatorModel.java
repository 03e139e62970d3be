/*
 * Describes an AnticipateInterpolator by its class and a one-float argument array, both handed to
 * the base constructor.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import android.view.animation.AnticipateInterpolator;

public final class AnticipateInterpolatorModel extends InterpolatorBaseModel {
    public AnticipateInterpolatorModel(float value) throws NoSuchMethodException {
        super(AnticipateInterpolator.class, new Object[]{value});
    }
}
