/*
 * Keeps the item list from initGalleryViewItems and returns a fresh list for each request, chosen
 * by the bucket's type: the whole list, the items whose mimeType equals a type string, or the
 * items sharing the bucket's bucketId.
 */
package com.navercorp.cineditor.picker.grid

import com.navercorp.cineditor.picker.bucket.BucketedGalleryItemFilter
import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.model.GalleryViewItem

/**
 * 버킷 파일 컨트롤을 위한 필터
 */
class SimpleBucketedGalleryItemFilter : BucketedGalleryItemFilter {
    private var galleryItems: List<GalleryViewItem> = ArrayList<GalleryViewItem>()

    override fun requestBucketedItems(bucket: GalleryBucket?): List<GalleryViewItem> {
        if (bucket == null) {
            // Null, ALL_MEDIA, TIME and LOCATION all return an unfiltered copy, so callers may
            // change the result without touching the stored list.
            return ArrayList(galleryItems)
        }

        when (bucket.bucketType) {
            GalleryBucket.Type.ALL_MEDIA -> {
                return ArrayList(galleryItems)
            }
            GalleryBucket.Type.ALL_PHOTO -> {
                return applyMimeTypeFilter("image/*")
            }
            GalleryBucket.Type.ALL_VIDEO -> {
                return applyMimeTypeFilter("video/*")
            }
            GalleryBucket.Type.TIME,
            GalleryBucket.Type.LOCATION -> {
                return ArrayList(galleryItems)
            }
            else -> {
                // Any other type filters by bucketId; for example, bucket id 7 keeps only the
                // items whose bucketId is 7.
                return applyBucketFilter(bucket)
            }
        }
    }

    private fun applyMimeTypeFilter(galleryMimeType: String): ArrayList<GalleryViewItem> {
        val filteredGalleryItems = ArrayList<GalleryViewItem>()
        for (item in galleryItems) {
            if (item.mimeType == galleryMimeType) {
                filteredGalleryItems.add(item)
            }
        }
        return filteredGalleryItems
    }

    private fun applyBucketFilter(bucket: GalleryBucket): ArrayList<GalleryViewItem> {
        val filteredGalleryItems = ArrayList<GalleryViewItem>()
        for (item in galleryItems) {
            if (item.bucketId == bucket.bucketId) {
                filteredGalleryItems.add(item)
            }
        }
        return filteredGalleryItems
    }

    override fun initGalleryViewItems(galleryItems: List<GalleryViewItem>) {
        // Stores the caller's list by reference, with no copy.
        this.galleryItems = galleryItems
    }
}
