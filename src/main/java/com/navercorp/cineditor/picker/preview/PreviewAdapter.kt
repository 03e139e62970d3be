/*
 * Supplies pager pages for the preview by narrowing the gallery list to one bucket and an optional
 * MIME type, then creating one GalleryPreviewPageFragment per remaining item. Every position used
 * by the preview fragment refers to this filtered list.
 */
package com.navercorp.cineditor.picker.preview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.navercorp.cineditor.picker.bucket.BucketedGalleryItemFilter
import com.navercorp.cineditor.picker.grid.SimpleBucketedGalleryItemFilter
import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.model.GalleryViewItem

internal class PreviewAdapter(galleryItems: List<GalleryViewItem>,
                              mimeTypeFilter: String?,
                              currentBucket: GalleryBucket?,
                              fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * Must stay declared above filteredItems, because property initializers run in order and
     * filteredItems reads this filter.
     */
    val itemFilter: BucketedGalleryItemFilter = SimpleBucketedGalleryItemFilter().apply {
        initGalleryViewItems(galleryItems)
    }

    private val filteredItems: List<GalleryViewItem>
            = itemFilter.requestBucketedItems(currentBucket)
                    .filter { mimeTypeFilter == null || it.mimeType == mimeTypeFilter }

    fun getGalleryItem(position: Int): GalleryViewItem {
        return filteredItems[position]
    }

    fun getItemPosition(item: GalleryViewItem): Int {
        // Matches by GalleryViewItem equals and returns -1 when the item is absent.
        return filteredItems.indexOf(item)
    }

    override fun getCount(): Int = filteredItems.size

    /**
     * Builds a fresh page fragment on each call; FragmentStatePagerAdapter saves and destroys
     * pages that leave its offscreen window.
     */
    override fun getItem(index: Int): Fragment = GalleryPreviewPageFragment.newInstance(filteredItems[index])
}
