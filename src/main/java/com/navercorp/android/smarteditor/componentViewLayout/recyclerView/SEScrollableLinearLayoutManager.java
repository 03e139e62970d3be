/*
 * A LinearLayoutManager whose horizontal scrolling can be turned off and back on at runtime
 * through a single flag. canScrollVertically is not overridden, so vertical scrolling stays as the
 * base class decides.
 */
package com.navercorp.android.smarteditor.componentViewLayout.recyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SEScrollableLinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts as true, so the manager acts like a plain LinearLayoutManager until
     * setScrollEnable(false) is called.
     */
    private boolean scrollable = true;

    public SEScrollableLinearLayoutManager(Context context) {
        super(context);
    }

    public SEScrollableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SEScrollableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both conditions must hold, so a vertical layout still reports no horizontal scrolling
        // even while the flag is true.
        return scrollable && super.canScrollHorizontally();
    }

    public void setScrollEnable(boolean enable) {
        scrollable = enable;
    }
}
