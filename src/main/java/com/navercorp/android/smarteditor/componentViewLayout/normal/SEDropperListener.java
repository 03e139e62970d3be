/*
 * Callback through which the dropper hands over the drag state that follows a drop.
 */
package com.navercorp.android.smarteditor.componentViewLayout.normal;

import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;

public interface SEDropperListener {
    void onSetupNext(SERecyclerView.NextExtracting nextExtracting);
}
