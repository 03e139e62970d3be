package com.navercorp.android.smarteditorextends.gallerypicker.listLoader;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds earlier selections for a single load. apply clears the paths, so later checks match
 * nothing.
 */
public class PreSelector {
    private ArrayList<String> preSelectedPaths   = null;
    private HashMap<String, GalleryItem> preSelectedItems;

    public PreSelector() {
        preSelectedItems = null;
    }

    /**
     * Stores the paths whose items should be selected once loaded.
     *
     * @param preSelectPaths paths selected before
     */
    public void prepare(final String[] preSelectPaths) {

        // A null or empty array leaves nothing to select, and apply does nothing.
        if (preSelectPaths == null || preSelectPaths.length == 0) {
            return;
        }

        // Parse pre-selected paths.
        preSelectedPaths = new ArrayList<>(preSelectPaths.length);
        Collections.addAll(preSelectedPaths, preSelectPaths);
    }

    /**
     * Remembers the item if its path was pre-selected.
     *
     * @param item loaded item
     */
    public void check(GalleryItem item) {
        // Matches exact path strings by linear search.
        if (preSelectedPaths != null && preSelectedPaths.contains(item.getPath())) {
            if( preSelectedItems == null ) preSelectedItems = new HashMap<>(preSelectedPaths.size());
            // If two items share a path, the later one is kept.
            preSelectedItems.put(item.getPath(), item);
        }
    }

    /**
     * Selects the remembered items in the order of the pre-selected paths.
     */
    public void apply() {
        if( preSelectedItems != null ) {
            GalleryItem item       = null;

            // Items are selected in the order of the pre-selected paths, not the order they
            // loaded.
            for (String path : preSelectedPaths) {
                item = preSelectedItems.get(path);
                if (item != null) GalleryEventBus.select(item);
            }

            // Clearing makes a second apply a no-op.
            preSelectedItems.clear();
            preSelectedPaths.clear();
        }
    }

}
