/*
 * Groups the background items for one orientation under a single filter that passes every
 * lifecycle call straight to its children and draws nothing itself. At construction it adds each
 * item as a child, records the largest item frame duration, and hooks one shared finish listener
 * into every item control. When an item reports that its animation finished, that listener scans
 * all item controls and notifies the group's OnAnimationFinishListener only if none is still
 * running. BackgroundGroupControl sends start and reset calls out to the item controls and reaches
 * the group through a weak reference. The listener field is read and written only under a private
 * lock.
 */
package com.navercorp.vtech.vodsdk.filter.background;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Background group filter that controls its items.
 */
final class BackgroundGroupFilter extends Filter {
    /**
     * Used as the name prefix, so group id "bg1PORTRAIT" gives filter name "a$bg1PORTRAIT".
     */
    private static final String TAG = "a";
    private BackgroundGroupControl control;
    /**
     * Largest getFrameDuration among the items. For frame durations 1000 and 2500 it is 2500, and
     * it stays 0 for an empty item list.
     */
    private long duration = 0L;
    private final Object lock = new Object();
    private BackgroundFilter.OnAnimationFinishListener listener;
    /**
     * One instance is shared by every item in this group. A call that finds any item still running
     * returns without notifying.
     */
    private ItemFinishListener itemListener = new ItemFinishListener() {
        @Override
        public void onItemAnimationFinished() {
            for (BackgroundItemFilter.BackgroundItemFilterControl itemControl : control.itemControls) {
                if (itemControl.isRunning()) {
                    return;
                }
            }

            // The listener is read under the same lock that setAnimationFinishListener takes. A
            // null listener means no notification.
            synchronized (lock) {
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }
        }
    };

    BackgroundGroupFilter(String mId, List<BackgroundItemFilter> itemList) {
        super(TAG + "$" + mId);

        List<BackgroundItemFilter.BackgroundItemFilterControl> itemControls = new ArrayList<>();

        for (BackgroundItemFilter item : itemList) {
            addChild(item);
            duration = Math.max(duration, item.getFrameDuration());
            BackgroundItemFilter.BackgroundItemFilterControl filterControl =
                    (BackgroundItemFilter.BackgroundItemFilterControl) item.getFilterControl();
            // Each item's finish callback is routed to the group-wide check above.
            filterControl.setListener(itemListener);
            itemControls.add(filterControl);
        }

        control = new BackgroundGroupControl(this, itemControls);
    }

    private void setAnimationFinishListener(BackgroundFilter.OnAnimationFinishListener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        initializeChildren(currentFb);
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedUs, long presentationTimeUs) {
        updateChildren(currentFb, elapsedUs, presentationTimeUs);
    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedUs, long presentationTimeUs) {
        renderChildren(currentFb, elapsedUs, presentationTimeUs);
    }

    @Override
    protected void onResizeEvent(int width, int height) {
        resizeChildren(width, height);
    }

    @Override
    protected void release() {
        releaseChildren();
    }

    long getDuration() {
        return duration;
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    interface ItemFinishListener {

        void onItemAnimationFinished();
    }

    /**
     * Control for a group of background items
     */
    static class BackgroundGroupControl implements IFilterControl {

        private WeakReference<BackgroundGroupFilter> groupRef;
        /**
         * Held strongly, so startAnimation and reset still reach the items even after the group
         * itself has been collected.
         */
        private List<BackgroundItemFilter.BackgroundItemFilterControl> itemControls;

        private BackgroundGroupControl(BackgroundGroupFilter group,
                                       List<BackgroundItemFilter.BackgroundItemFilterControl> itemList) {
            groupRef = new WeakReference<>(group);
            itemControls = itemList;
        }

        @Override
        public void setVisible(boolean visible) {
            BackgroundGroupFilter group = groupRef.get();
            if (group != null) {
                group.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            BackgroundGroupFilter group = groupRef.get();
            if (group != null) {
                group.setEnabled(enabled);
            }
        }

        void setAnimationFinishListener(BackgroundFilter.OnAnimationFinishListener listener) {
            BackgroundGroupFilter group = groupRef.get();
            if (group != null) {
                group.setAnimationFinishListener(listener);
            }
        }

        void startAnimation(int repeatCount, long startTimeUs) {
            for (BackgroundItemFilter.BackgroundItemFilterControl item : itemControls) {
                item.startAnimation(repeatCount, startTimeUs);
            }
        }

        void reset() {
            for (BackgroundItemFilter.BackgroundItemFilterControl item : itemControls) {
                // Reset only requests a stop from each item and does not restart anything.
                item.requestStop();
            }
        }

        long getDuration() {
            BackgroundGroupFilter group = groupRef.get();
            // Returns 0 once the group has been garbage collected.
            return group != null ? group.getDuration() : 0L;
        }
    }
}
