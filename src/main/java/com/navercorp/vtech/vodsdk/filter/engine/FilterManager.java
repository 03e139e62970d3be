/*
 * Holds the top-level filters in an ArrayList kept sorted by the supplied comparator, and drives
 * them each frame. update and render walk the list in order; touch dispatch walks it backwards.
 * Every access locks the list, so filters can be added or removed from another thread between
 * frames. Adding a filter does not initialize it: callers use the static initializeFilter and
 * releaseFilter. Until a filter is initialized, update, render and touch dispatch skip it.
 */
package com.navercorp.vtech.vodsdk.filter.engine;

import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FilterManager {

    /**
     * Decides update and render order; touch dispatch uses the reverse order.
     */
    private final Comparator<Filter> comparator;

    public FilterManager(Comparator<Filter> filterOrderComp) {
        comparator = filterOrderComp;
    }

    private final ArrayList<Filter> filters = new ArrayList<>();

    /**
     * Static, so it works whether or not the filter is in a manager. The call does nothing if the
     * filter is already initialized.
     */
    public static void initializeFilter(FrameBuffer currentFb, Filter filter) {
        filter.initializeInternal(currentFb);
    }

    public static void releaseFilter(Filter filter) {
        filter.releaseInternal();
    }

    public static IFilterControl getFilterControl(Filter filter) {
        return filter.getFilterControl();
    }

    public void update(FrameBuffer currentFb, long elapsedTimeUS, long presentationTimeUS) {
        synchronized (filters) {
            for (Filter filter : filters) {
                filter.updateInternal(currentFb, elapsedTimeUS, presentationTimeUS);
            }
        }
    }

    public void render(FrameBuffer currentFb, long elapsedTimeUS, long presentationTimeUS) {
        synchronized (filters) {
            for (Filter filter : filters) {
                filter.renderInternal(currentFb, elapsedTimeUS, presentationTimeUS);
            }
        }
    }

    /**
     * Filters stay in the list. With their initialized flags cleared, they are skipped until
     * initialized again.
     */
    public void releaseAll() {
        synchronized (filters) {
            for (Filter filter : filters) {
                filter.releaseInternal();
            }
        }
    }

    public void addFilter(Filter filter) {
        synchronized (filters) {
            filters.add(filter);
            Collections.sort(filters, comparator);
        }
    }

    /**
     * The list is sorted right after the insert, and Collections.sort is stable. So the index only
     * decides order among filters the comparator rates equal: inserting X at 0 into [A, B], where
     * all three compare equal, gives [X, A, B].
     */
    public void addFilterAt(int index, Filter filter) {
        synchronized (filters) {
            filters.add(index, filter);
            Collections.sort(filters, comparator);
        }
    }

    /**
     * The filter is only removed, not released. An out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public Filter removeFilterAt(int index) {
        synchronized (filters) {
            Filter filter = filters.remove(index);
            Collections.sort(filters, comparator);

            return filter;
        }
    }

    /**
     * A filter that is absent is ignored. Like removeFilterAt, this neither releases nor disables
     * the filter.
     */
    public void removeFilter(Filter filter) {
        synchronized (filters) {
            if (!filters.contains(filter)) {
                return;
            }
            filters.remove(filter);
            Collections.sort(filters, comparator);
        }
    }

    public void sortFilters() {
        synchronized (filters) {
            Collections.sort(filters, comparator);
        }
    }

    /**
     * Walks from the end of the sorted list, so the filters rendered last get the event first. The
     * event is recycled back to the pool on both return paths, so the caller must not use it after
     * this call.
     */
    public boolean dispatchTouchEvent(TouchEvent touchEvent) {
        synchronized (filters) {
            for (int i = filters.size() - 1; i >= 0; i--) {
                Filter filter = filters.get(i);
                if (filter.isInitialized() && filter.isVisible() && filter.isEnabled()) {
                    if (filter.dispatchTouchEvent(touchEvent)) {
                        touchEvent.recycle();
                        return true;
                    }
                }
            }
        }

        touchEvent.recycle();
        return false;
    }

    public void resize(int width, int height) {
        synchronized (filters) {
            for (Filter filter : filters) {
                // Reaches every top-level filter directly, whether or not it is initialized or
                // enabled.
                filter.onResizeEvent(width, height);
            }
        }
    }
}
