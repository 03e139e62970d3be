/*
 * Exposes an SEDocument together with an SERecyclerView main layout and an SEAdapter, each through
 * its own getter.
 */
package com.navercorp.android.smarteditor.document;

import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;

public interface SEDocumentProvider {
    SEDocument getDocument();

    SERecyclerView getMainLayout();

    SEAdapter getAdapter();
}
