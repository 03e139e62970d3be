/*
 * Wraps a bounce RGB filter: apply empties the renderer's filter list, resets the filter and adds
 * it, and release frees it.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VfxBounceRGBFilter;

public class BounceRgbEffect extends BaseEffect {

    private VfxBounceRGBFilter bounceFilter;

    public BounceRgbEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        bounceFilter = new VfxBounceRGBFilter();
    }

    public void apply() {
        if (bounceFilter != null && renderer != null) {
            renderer.clearFilters();
            // Reset runs on every apply, so each reuse goes through reset before the filter
            // reaches the renderer.
            bounceFilter.reset();
            renderer.addFilter(bounceFilter);
        }

    }

    @Override
    public void release() {
        if (bounceFilter != null) {
            bounceFilter.release();
        }
    }

}
