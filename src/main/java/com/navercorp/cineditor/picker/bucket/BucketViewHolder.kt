/*
 * Base holder through which BucketListAdapter binds each row; subclasses fill the row's views from
 * a GalleryBucket.
 */
package com.navercorp.cineditor.picker.bucket

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.cineditor.picker.model.GalleryBucket

/**
 * Base ViewHolder for Bucket
 */
internal abstract class BucketViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    abstract fun bind(bucket: GalleryBucket)
}
