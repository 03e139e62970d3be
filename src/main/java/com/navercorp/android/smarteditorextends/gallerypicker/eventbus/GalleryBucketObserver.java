/*
 * Callback that receives the bucket passed to GalleryEventBus.changeBucket, delivered on the main
 * thread.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.eventbus;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryBucket;

public interface GalleryBucketObserver {
    void onChanged(GalleryBucket bucket);
}
