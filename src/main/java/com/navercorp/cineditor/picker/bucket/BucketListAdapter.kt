/*
 * Shows the gallery buckets in a RecyclerView and, when a row is tapped, posts that bucket to the
 * activity-scoped GalleryPickerViewModel as its current bucket. BucketListFragment fills it
 * through setBucketList and then calls notifyDataSetChanged, because the adapter does not notify
 * itself.
 */
package com.navercorp.cineditor.picker.bucket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.cineditor.gallerypicker.R
import com.navercorp.cineditor.picker.GalleryMediaType
import com.navercorp.cineditor.picker.common.NPickerEvent
import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.model.GalleryPickerViewModel

internal class BucketListAdapter : RecyclerView.Adapter<BucketViewHolder>() {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder ignores the type and always
     * builds a SimpleBucketViewHolder.
     */
    private var SNS_BUCKET_TYPE = 0
    private val CLUSTERED_BUCKET_TYPE = 1
    private val MEDIA_BUCKET_TYPE = 2

    /**
     * Set from the launching intent by BucketListFragment.
     */
    private var galleryMediaType : GalleryMediaType = GalleryMediaType.ALL_MEDIA


    private var bucketList: List<GalleryBucket> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cineditor_gp_bucket_item, parent, false)

        return SimpleBucketViewHolder(view)
    }

    /**
     * Maps the bucket type to a code, e.g. TIME and LOCATION both give 1, and any type other than
     * SNS, TIME or LOCATION gives 2.
     */
    override fun getItemViewType(position: Int): Int {
        val bucket = bucketList[position]
        return when (bucket.bucketType) {
            GalleryBucket.Type.SNS ->  SNS_BUCKET_TYPE
            GalleryBucket.Type.TIME, GalleryBucket.Type.LOCATION -> CLUSTERED_BUCKET_TYPE
            else -> MEDIA_BUCKET_TYPE
        }
    }

    override fun getItemCount(): Int {
        return bucketList.size
    }

    override fun onBindViewHolder(holder: BucketViewHolder, position: Int) {
        val bucket = bucketList[position]
        holder.bind(bucket)

        // The listener is set again on every bind so a recycled row reports its new bucket; a tap
        // only acts when the view's context is a FragmentActivity.
        holder.itemView.setOnClickListener { view ->
            if (view.context is FragmentActivity)
            {
                NPickerEvent.Copicker.btn_all()
                (view.context as FragmentActivity).run {
                    ViewModelProviders.of(this).get(GalleryPickerViewModel::class.java).run {
                        currentBucketChangedEvent.value = bucket
                    }
                }
            }
        }
    }

    /**
     * Replaces the list reference without any notify call.
     */
    fun setBucketList(_bucketList: List<GalleryBucket>) {
        this.bucketList = _bucketList
    }

    fun setGalleryMediaType(galleryMediaType: GalleryMediaType) {
        this.galleryMediaType = galleryMediaType
    }
}
