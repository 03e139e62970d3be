/*
 * Keeps one vgx zoom-RGB filter, and on resetZoom resets it and installs it as the renderer's only
 * filter; release frees it.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VfxZoomRGBFilter;

public class ZoomRgbEffectFilter extends BaseEffect {

    private VfxZoomRGBFilter zoomFilter = new VfxZoomRGBFilter();

    public ZoomRgbEffectFilter(VgxRendererAdapter renderer) {
        super(renderer);
    }

    public void resetZoom() {

        if (zoomFilter != null && renderer != null) {
            // Clearing before adding means repeated calls leave a single copy of the filter.
            renderer.clearFilters();
            zoomFilter.reset();
            renderer.addFilter(zoomFilter);
        }
    }

    @Override
    public void release() {
        if (zoomFilter != null) {
            zoomFilter.release();
        }
    }
}
