/*
 * Makes GaussianBlurFilter available in this package with the same blur radius and downsampling
 * arguments; getFilterControl just returns the superclass control.
 */
package com.navercorp.vtech.filtergraph.ext.effect.resize;

import com.navercorp.vtech.filtergraph.ext.effect.blur.GaussianBlurFilter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;

final class ResizeBlurFilter extends GaussianBlurFilter {

    ResizeBlurFilter(int blurRadiusInPixels, float textureDownsampling) {
        super(blurRadiusInPixels, textureDownsampling);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return super.getFilterControl();
    }
}
