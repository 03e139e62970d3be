package com.navercorp.vtech.filtergraph.components.effectlayer;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;

public interface TimelineBasedEffectLayerModifiable {

    <E extends IFilterControl> void addMergedFilterAtWithListener(int position, Filter filter, Filter.OnFilterAddedListener<E> listener);

    /**
     * Takes the filter out of the merged filters and releases it (EffectEngineWrapper.removeFilter
     * goes through it). clearMergedFilters re-sorts the merged filters by z-order and leaves master
     * and slave effects untouched.
     */
    void addMergedFilter(Filter filter);
    void clearMergedFilters();
}
