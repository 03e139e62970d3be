/*
 * Fills a bucket row: Glide loads the bucket's thumbnail into ivBucket as a bitmap, and the
 * bucket's name and item count go into the two text views.
 */
package com.navercorp.cineditor.picker.bucket

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.navercorp.cineditor.gallerypicker.R
import com.navercorp.cineditor.picker.model.GalleryBucket

internal class SimpleBucketViewHolder(itemView: View) :
    BucketViewHolder(itemView) {

    override fun bind(bucket: GalleryBucket) {
        Glide.with(itemView)
            .asBitmap()
            .load(bucket.thumbPath)
            .into(itemView.findViewById<ImageView>(R.id.ivBucket))
        itemView.findViewById<TextView>(R.id.tvBucketName).text = bucket.bucketName
        itemView.findViewById<TextView>(R.id.tvCount).text = bucket.count.toString()
    }
}
