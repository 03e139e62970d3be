/*
 * Feeds a RecyclerView with items from GalleryItemClusterController, filtered by the current
 * bucket. setGalleryItemList reloads the full list and refilters it under the current bucket,
 * while changeBucket swaps the bucket and redraws. Every view type gets an ImageItemViewHolder,
 * and recycling clears pending thumbnail loads.
 */
package com.navercorp.cineditor.picker.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.navercorp.cineditor.gallerypicker.R
import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.model.GalleryViewItem

class GridGalleryAdapter: RecyclerView.Adapter<GalleryBindingViewHolder>() {

    /**
     * Null means no bucket, which yields the whole list.
     */
    private var currentBucket: GalleryBucket? = null
    private val itemCluster = GalleryItemClusterController()
    protected var filteredItems: List<GalleryViewItem> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        return filteredItems[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryBindingViewHolder {
        return ImageItemViewHolder(inflateGridSizedItemView(R.layout.cineditor_gp_image_item, parent))
    }

    override fun onViewRecycled(holder: GalleryBindingViewHolder) {
        // Clearing the Glide request on recycle stops an old load from landing in a reused
        // thumbnail view; findViewById returns null when the layout has no thumbnail, and then
        // nothing is cleared.
        val thumb = holder.itemView.findViewById<ImageView>(R.id.thumbnail)
        thumb?.let {
            Glide.with(it.context).clear(it)
        }
        super.onViewRecycled(holder)
    }

    private fun inflateGridSizedItemView(layoutId: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    fun setGalleryItemList(itemList: ArrayList<GalleryViewItem>) {
        // Filtering runs against the current bucket, so a bucket chosen earlier still applies to
        // the new list.
        itemCluster.initGalleryItems(itemList)
        filteredItems = itemCluster.requestClusteredItems(currentBucket)
    }

    fun changeBucket(bucket: GalleryBucket?) {
        // Equal buckets are skipped, so choosing the same bucket again causes no refilter or
        // redraw.
        if (currentBucket != bucket) {
            currentBucket = bucket
            filteredItems = itemCluster.requestClusteredItems(currentBucket)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun onBindViewHolder(holder: GalleryBindingViewHolder, position: Int) {
        holder.bind(filteredItems[position])
    }

    fun getItemPosition(item: GalleryViewItem): Int {
        // Returns -1 when the item is not in the current filtered list.
        return filteredItems.indexOf(item)
    }

    fun getItem(position: Int): GalleryViewItem {
        return filteredItems[position]
    }
}
