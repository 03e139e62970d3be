/*
 * Applies a delayed color filter whose mode comes from the caller, choosing one of two lookup
 * tables by that mode, after clearing the renderer's filters; release frees the filter. The same
 * object can be applied again with another mode, which sets mode, delay and table anew each time.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VgxDelayColorEffectFilter;
import com.navercorp.android.vgx.lib.filter.VgxDelayedFilter;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class DelayColorEffect extends BaseEffect {

    private VgxDelayColorEffectFilter filter;
    /**
     * Static and shared by all instances; apply sets it on the filter on every call.
     */
    private static int delayTime = 10;

    public DelayColorEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        this.filter = new VgxDelayColorEffectFilter();
    }

    public void apply(VgxDelayedFilter.MOVIE_EFFECT_TYPE type) {
        if (renderer != null && filter != null) {
            renderer.clearFilters();

            filter.setActiveDelay(type);
            filter.setDelayTime(delayTime);

            // Only YELLOW_BLUE uses resource 10010; RED_BLUE and any other mode fall through to
            // 10009.
            if (type == VgxDelayedFilter.MOVIE_EFFECT_TYPE.YELLOW_BLUE) {
                final int COLOR_EFFECT_YB = 10010;
                if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                    filter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(COLOR_EFFECT_YB));
                } else {
                    filter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(COLOR_EFFECT_YB));
                }
            } else {
                final int COLOR_EFFECT_RB = 10009;
                if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                    filter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(COLOR_EFFECT_RB));
                } else {
                    filter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(COLOR_EFFECT_RB));
                }
            }

            // Added last, after mode, delay and table are all set.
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
