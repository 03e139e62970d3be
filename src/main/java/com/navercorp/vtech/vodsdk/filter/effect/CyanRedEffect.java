/*
 * Sets up a delayed color-separation filter in cyan-red mode with a shared delay and the lookup
 * table for resource 10010, replacing any filters on the renderer; release frees the filter.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VfxDelayColorEffectSeperateFilter;
import com.navercorp.android.vgx.lib.filter.VfxDelayedSeperateFilter;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class CyanRedEffect extends BaseEffect {

    private VfxDelayColorEffectSeperateFilter filter;
    /**
     * Static, so every instance applies the same delay of 10.
     */
    private static int delayTime = 10;
    private static int defaultDelayTime = 6;

    public CyanRedEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        this.filter = new VfxDelayColorEffectSeperateFilter();
    }

    public void apply() {
        if (renderer != null && filter != null) {
            renderer.clearFilters();

            filter.setActiveDelay(VfxDelayedSeperateFilter.MOVIE_EFFECT_TYPE.CYAN_RED);
            filter.setDelayTime(delayTime);

            final int COLOR_EFFECT_YB = 10010;
            // Uses the same resource id as the yellow-blue branch of DelayColorEffect; the
            // resource map picks asset or file loading for its path.
            if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                filter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(COLOR_EFFECT_YB));
            } else {
                filter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(COLOR_EFFECT_YB));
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
