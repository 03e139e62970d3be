/*
 * Wraps a shake RGB filter: apply clears the renderer's filters, resets the filter and adds it;
 * release frees it.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VfxShakeRGBEffectFilter;

public class ShakeRgbEffect extends BaseEffect {

    private VfxShakeRGBEffectFilter filter;

    public ShakeRgbEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        filter = new VfxShakeRGBEffectFilter();

    }

    public void apply() {
        if (filter != null && renderer != null) {
            renderer.clearFilters();
            // Reset comes before adding, so a repeated apply hands the renderer a freshly reset
            // filter.
            filter.reset();
            renderer.addFilter(filter);
        }

    }

    @Override
    public void release() {
        if (filter != null) {
            filter.release();
        }
    }

}
