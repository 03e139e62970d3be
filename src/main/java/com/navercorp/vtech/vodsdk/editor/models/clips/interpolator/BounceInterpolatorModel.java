/*
 * An interpolator model that uses the base's no-argument constructor.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

public final class BounceInterpolatorModel extends InterpolatorBaseModel {
    public BounceInterpolatorModel() {
        super();
    }
}
