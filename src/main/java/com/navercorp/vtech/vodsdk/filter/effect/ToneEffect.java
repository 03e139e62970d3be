/*
 * Applies a lookup-table tone filter with a fixed dot size and a dot color picked from four
 * choices, after clearing the renderer's filters; release frees the filter.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VgxLutToneFilter;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class ToneEffect extends BaseEffect {

    public enum ToneColor {
        BLACK,
        RED,
        GREEN,
        BLUE
    }

    /**
     * Set to 10 in the constructor and not changed here, so every apply uses 10.
     */
    private int dotSize;
    private VgxLutToneFilter filter;

    public ToneEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        dotSize = 10;
        filter = new VgxLutToneFilter();
    }

    /**
     * color must not be null, because switching on a null enum in setDotColor throws
     * NullPointerException.
     */
    public void apply(ToneColor color) {
        if (renderer != null && filter != null) {
            renderer.clearFilters();

            filter.setDotSize(dotSize);
            setDotColor(filter, color);

            final int TONE_EFFECT = 10005;
            if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
                filter.setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(TONE_EFFECT));
            } else {
                filter.setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(TONE_EFFECT));
            }

            renderer.addFilter(filter);
        }
    }

    /**
     * Maps the color to RGB components in the range 0 to 1: RED gives (1,0,0), GREEN (0,1,0) and
     * BLACK (0,0,0); BLUE and any unlisted value share the default (0,0,1).
     */
    private void setDotColor(VgxLutToneFilter lutToneFilter, ToneColor color) {
        switch (color) {
            case RED:
                lutToneFilter.setDotColor(1.0f, 0.0f, 0.0f);
                break;
            case BLACK:
                lutToneFilter.setDotColor(0.0f, 0.0f, 0.0f);
                break;
            case GREEN:
                lutToneFilter.setDotColor(0.0f, 1.0f, 0.0f);
                break;
            case BLUE:
            default:
                lutToneFilter.setDotColor(0.0f, 0.0f, 1.0f);
                break;
        }

    }

    @Override
    public void release() {
        if (filter != null) {
            filter.release();
        }
    }


}
