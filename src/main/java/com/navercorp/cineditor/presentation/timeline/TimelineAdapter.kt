/*
 * Shows a fixed number of thumbnail cells in a RecyclerView. Each cell is inflated from a layout,
 * and its image comes from the getBitmap callback, which is given the holder's adapter position.
 * The item count is fixed at construction, and a null bitmap from the callback is passed straight
 * to setImageBitmap.
 */
package com.navercorp.cineditor.presentation.timeline

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.navercorp.cineditor.R

class TimelineAdapter(private val itemCount: Int, private val getBitmap: (Int) -> Bitmap?) :
    RecyclerView.Adapter<TimelineAdapter.ThumbnailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cineditor_item_thumbnail, parent, false)
        return ThumbnailViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount() = itemCount

    inner class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The position comes from adapterPosition at bind time, not from the position argument
         * that onBindViewHolder receives.
         */
        fun bind() {
            itemView.findViewById<ImageView>(R.id.ivThumbnail)
                .setImageBitmap(getBitmap(adapterPosition))
        }
    }

}
