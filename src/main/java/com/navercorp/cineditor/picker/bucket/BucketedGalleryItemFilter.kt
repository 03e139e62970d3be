package com.navercorp.cineditor.picker.bucket

import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.model.GalleryViewItem

/**
 * Interface that manages GalleryItems to fetch the same GalleryItems as the bucket.
 */
interface BucketedGalleryItemFilter {
  fun initGalleryViewItems(galleryItems: List<GalleryViewItem>)
  /**
   * Returns the items that belong to the bucket, taken from those given to initGalleryViewItems.
   */
  fun requestBucketedItems(bucket : GalleryBucket?): List<GalleryViewItem>
}
