/*
 * Describes an AnticipateOvershootInterpolator by its class and an argument array. There are two
 * forms: tension alone, or tension together with extraTension.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import android.view.animation.AnticipateOvershootInterpolator;

public final class AnticipateOvershootInterpolatorModel extends InterpolatorBaseModel {
    public AnticipateOvershootInterpolatorModel(float tension) throws NoSuchMethodException {
        super(AnticipateOvershootInterpolator.class, new Object[]{tension});
    }

    /**
     * Gives a two-element array, {tension, extraTension}, where the other constructor gives a
     * one-element array.
     */
    public AnticipateOvershootInterpolatorModel(float tension, float extraTension) throws NoSuchMethodException {
        super(AnticipateOvershootInterpolator.class, new Object[]{tension, extraTension});
    }
}
