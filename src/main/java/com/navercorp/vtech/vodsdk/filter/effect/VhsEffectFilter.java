/*
 * Sets up a VHS-style vgx filter with fixed settings and installs it as the renderer's only
 * filter. configure clears the renderer's filters and loads the OSD blend image and the LUT, from
 * assets or from files as the shared resource map's flag says. It then applies fixed noise,
 * scan-line, distortion and LUT values before adding the filter. release frees the filter, which
 * is created once per instance.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VgxVhsFilter;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class VhsEffectFilter extends BaseEffect {

    private VgxVhsFilter vhsFilter = new VgxVhsFilter();

    public VhsEffectFilter(VgxRendererAdapter renderer) {
        super(renderer);
    }

    public void configure() {
        if (vhsFilter != null && renderer != null) {
            // Clearing first leaves vhsFilter as the only filter, so calling configure again does
            // not stack a second copy.
            renderer.clearFilters();

            // VHS Resources
            if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                vhsFilter.setOsdBlendAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(10003));
            } else {
                vhsFilter.setOsdBlendFile(VgxResourceManager.getVgxResourceMap().getResourcePath(10003));
            }
            vhsFilter.setOsdBlendIntensity(1.0f);

            if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                vhsFilter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(10012));
            } else {
                vhsFilter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(10012));
            }

            vhsFilter.setDelayChannelType(1);
            vhsFilter.setNoiseSize(3.0f);
            vhsFilter.setScanLineCount(800);
            vhsFilter.setScanLineNoiseIntensity(0.45f);
            vhsFilter.setDistortionIntensity2(0.1f);
            vhsFilter.setWaveIntensity(0.0f);
            vhsFilter.setScrollSpeed(0.0f);
            vhsFilter.setDistortionSpeed(0.5f);
            vhsFilter.setDistortionIntensity1(0.8f);
            vhsFilter.setScanLineIntensity(0.3f);
            vhsFilter.setNoiseAmount(0.05f);
            vhsFilter.setDelayFrameCount(0);
            vhsFilter.setLutIntensity(0.7f);

            renderer.addFilter(vhsFilter);
        }
    }

    @Override
    public void release() {
        if (vhsFilter != null) {
            vhsFilter.release();
        }
    }
}
