/*
 * Keeps a copy of the full item list and hands the list to the bucket filter; a null bucket
 * returns the stored list itself, and any other bucket gets a filtered list from the filter.
 */
package com.navercorp.cineditor.picker.grid

import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.model.GalleryViewItem

/**
 * Strategy 클러스터 컨트롤을 위한 컨트롤러
 */
class GalleryItemClusterController {
    private val simpleBucketedGalleryItemFilter = SimpleBucketedGalleryItemFilter()
    private var items = arrayListOf<GalleryViewItem>()

    fun requestClusteredItems(bucket: GalleryBucket?) : List<GalleryViewItem> {
        return if (bucket == null) {
            items
        } else {
            simpleBucketedGalleryItemFilter.requestBucketedItems(bucket)
        }
    }

    fun initGalleryItems(galleryItems: List<GalleryViewItem>) {
        this.items.clear()
        this.items.addAll(galleryItems)
        // The filter stores galleryItems by reference rather than the copy held in items.
        simpleBucketedGalleryItemFilter.initGalleryViewItems(galleryItems)
    }
}
