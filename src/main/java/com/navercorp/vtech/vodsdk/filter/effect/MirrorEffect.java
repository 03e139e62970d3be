/*
 * Applies a lookup-table mirror filter at full intensity, with its mirror position set by the
 * chosen direction, after clearing the renderer's filters; release frees the filter.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VgxLutMirrorFilter;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class MirrorEffect extends BaseEffect {

    public enum MirrorDirection {
        VERTICAL,
        HORIZON
    }

    private VgxLutMirrorFilter filter;

    public MirrorEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        filter = new VgxLutMirrorFilter();
    }

    public void apply(MirrorDirection direction) {
        if (renderer != null && filter != null) {
            renderer.clearFilters();

            filter.setIntensity(1.0f);
            final int MIRROR_EFFECT = 10006;
            // The resource map selects whether the path for resource 10006 is loaded as an asset
            // or as a file.
            if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                filter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(MIRROR_EFFECT));
            } else {
                filter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(MIRROR_EFFECT));
            }
            // VERTICAL sets position (0.0, 0.5); HORIZON, and also a null direction, take the else
            // branch with (0.5, 0.0).
            if (direction == MirrorDirection.VERTICAL) {
                filter.setMirrorPositionX(0.0f);
                filter.setMirrorPositionY(0.5f);
            } else {
                filter.setMirrorPositionX(0.5f);
                filter.setMirrorPositionY(0.0f);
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
