package com.navercorp.vtech.filtergraph.components.effectlayer;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;

/**
 * Positions count from the first user filter. MultiClipEffectSink stores them one slot later,
 * after the transition.
 */
public interface TimelineBaseEffectLayerRealTimePlayable extends TimelineBasedEffectLayerModifiable {

    /**
     * Add filter on timeline index (timeline filter, not a master or slave clip filter)
     *
     * @param position index (0-based)
     */
    <E extends IFilterControl> E addMergedFilterAt(int position, Filter e);

    /**
     * Touch event
     */
    void sendFilterEvent(TouchEvent touchEvent);
}
