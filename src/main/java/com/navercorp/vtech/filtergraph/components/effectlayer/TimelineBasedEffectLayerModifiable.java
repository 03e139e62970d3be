package com.navercorp.vtech.filtergraph.components.effectlayer;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;

public interface TimelineBasedEffectLayerModifiable {

    <E extends IFilterControl> void addMergedFilterAtWithListener(int position, Filter filter, Filter.OnFilterAddedListener<E> listener);

    /**
     * Appends after existing merged filters. clearMergedFilters leaves master and slave effects
     * untouched.
     */
    void addMergedFilter(Filter filter);
    void clearMergedFilters();
}
