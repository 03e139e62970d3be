/*
 * Per-clip effect controls: getters that hand out live controls for four effects, one copy each
 * for the master and slave clips. MultiClipEffectSink implements them by looking up the filter at
 * each effect's fixed index.
 */
package com.navercorp.vtech.filtergraph.components.effectlayer;

import com.navercorp.vtech.filtergraph.ext.effect.color.ColorAdjustFilter;
import com.navercorp.vtech.filtergraph.ext.effect.color.OrientationFilter;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter2.ColorFilterLayer;
import com.navercorp.vtech.filtergraph.ext.effect.resize.ResizeBgFilter;

/**
 * Controls of the per-clip effects (orientation, adjust, crop, color) of the master and slave clip
 */
public interface ClipBasedEffectLayerRealTimePlayable {

    OrientationFilter.OrientationControl getMasterFlipEffect();

    OrientationFilter.OrientationControl getSlaveFlipEffect();

    ColorAdjustFilter.ColorAdjustControl getMasterAdjustEffect();

    ColorAdjustFilter.ColorAdjustControl getSlaveAdjustEffect();

    /**
     * Crop is served by a resize-with-background control.
     */
    ResizeBgFilter.ResizeBgFilterControl getMasterCropEffect();

    ResizeBgFilter.ResizeBgFilterControl getSlaveCropEffect();

    ColorFilterLayer.ColorFilterControl getMasterColorEffect();

    ColorFilterLayer.ColorFilterControl getSlaveColorEffect();
}
