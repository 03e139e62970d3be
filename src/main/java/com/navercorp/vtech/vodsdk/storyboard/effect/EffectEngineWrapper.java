/*
 * Wraps the effect layer engine so that filters are added under one lock, always at index 0. Touch
 * events reach the engine only when it is real-time playable.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import com.navercorp.vtech.filtergraph.components.effectlayer.TimelineBaseEffectLayerRealTimePlayable;
import com.navercorp.vtech.filtergraph.components.effectlayer.TimelineBasedEffectLayerModifiable;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;

public class EffectEngineWrapper {
    private TimelineBasedEffectLayerModifiable engine;
    private Object lock = new Object();

    public EffectEngineWrapper(final TimelineBasedEffectLayerModifiable filterEngine) {
        this.engine = filterEngine;
    }

    public void dispatchTouchEvent(final TouchEvent event) {
        // Any other engine drops the event.
        if (engine instanceof TimelineBaseEffectLayerRealTimePlayable) {
            ((TimelineBaseEffectLayerRealTimePlayable)engine).sendFilterEvent(event);
        }
    }

    public void addFilter(final Filter filter, final Filter.OnFilterAddedListener<IFilterControl> listener) {
        synchronized (lock) {
            // A real-time playable engine returns the control at once, so the listener runs on the
            // calling thread while the lock is still held. Any other engine is given the listener
            // instead.
            if (this.engine instanceof TimelineBaseEffectLayerRealTimePlayable) {
                listener.onFilterAdded(((TimelineBaseEffectLayerRealTimePlayable)this.engine).addMergedFilterAt(0, filter));
            } else {
                this.engine.addMergedFilterAtWithListener(0, filter, listener);
            }
        }
    }

    public void removeFilter(final Filter filter) {
        synchronized (lock) {
            this.engine.addMergedFilter(filter);
        }
    }

    public void dispose() {
        this.engine.clearMergedFilters();
    }
}
