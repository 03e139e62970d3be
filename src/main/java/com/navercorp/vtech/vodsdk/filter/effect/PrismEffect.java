/*
 * Configures a prism filter with a lookup table and a blend image, both located through the
 * resource map, and replaces the renderer's filters with it; release frees each filter the object
 * owns.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VgxColorDodgeBlendFilter;
import com.navercorp.android.vgx.lib.filter.VgxPrismFilter;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class PrismEffect extends BaseEffect {

    private VgxColorDodgeBlendFilter colorDodgeFilter;
    private VgxPrismFilter prismFilter;

    public PrismEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        colorDodgeFilter = new VgxColorDodgeBlendFilter();
        prismFilter = new VgxPrismFilter();
    }

    public void apply() {
        // All three must be non-null, or apply does nothing.
        if (renderer != null && prismFilter != null && colorDodgeFilter != null) {
            renderer.clearFilters();
            final int PRISM_EFFECT = 10004;
            final int PRISM_OVERLAY = 10002;

            // One flag governs both loads: the lookup table (10004) and the blend image (10002)
            // are either both read as assets or both read as files.
            if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                prismFilter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(PRISM_EFFECT));
                prismFilter.setBlendImageAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(PRISM_OVERLAY));
            } else {
                prismFilter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(PRISM_EFFECT));
                prismFilter.setBlendImageFile(VgxResourceManager.getVgxResourceMap().getResourcePath(PRISM_OVERLAY));
            }

            renderer.addFilter(prismFilter);
        }

    }

    @Override
    public void release() {
        // Each filter is checked separately, so one null field does not stop the other from being
        // freed.
        if (prismFilter != null) {
            prismFilter.release();
        }

        if (colorDodgeFilter != null) {
            colorDodgeFilter.release();
        }
    }

}
