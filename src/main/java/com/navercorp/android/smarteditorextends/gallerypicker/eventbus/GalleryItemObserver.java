/*
 * Callback for each GalleryItemEvent that GalleryEventBus sends on select, unselect or update.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.eventbus;

public interface GalleryItemObserver {
    void on(GalleryItemEvent event);
}
