/*
 * Replaces the renderer's filters with a scale filter at opacity 0.3 and a lookup table for
 * resource 10011; release frees the filter.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VgxScaleEffectFilter;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class ScaleEffect extends BaseEffect {

    private VgxScaleEffectFilter filter;

    public ScaleEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        this.filter = new VgxScaleEffectFilter();
    }

    public void apply() {
        if (renderer != null && filter != null) {
            renderer.clearFilters();
            filter.setOpacity(0.3f);
            final int SCALE_EFFECT = 10011;
            // In asset mode the path goes to setLutBitmapPath rather than setLutAsset, which the
            // other effects use; in file mode it goes to setLutFile.
            if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                filter.setLutBitmapPath(VgxResourceManager.getVgxResourceMap().getResourcePath(SCALE_EFFECT));
            } else {
                filter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(SCALE_EFFECT));
            }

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
