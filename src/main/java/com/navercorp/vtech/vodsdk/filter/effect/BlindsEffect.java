/*
 * Puts a blinds filter on the adapter's renderer. apply clears the existing filters, loads the
 * filter's lookup table by resource id from an asset or a file, sets 18 slices and adds the
 * filter; release frees it.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VgxBlindsFilter;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class BlindsEffect extends BaseEffect {

    private VgxBlindsFilter blindsFilter;

    public BlindsEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        blindsFilter = new VgxBlindsFilter();
    }

    public void apply() {
        if (renderer != null && blindsFilter != null) {
            renderer.clearFilters();
            final int VFX_BLINDS = 10007;

            // The resource map decides whether the same path is read as an asset or as a plain
            // file.
            if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                blindsFilter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(VFX_BLINDS));
            } else {
                blindsFilter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(VFX_BLINDS));
            }
            blindsFilter.setSliceCount(18);

            renderer.addFilter(blindsFilter);
        }
    }

    @Override
    public void release() {
        if (blindsFilter != null) {
            blindsFilter.release();
        }
    }

}
