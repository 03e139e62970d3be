/*
 * Adds a long press that looks up the activity-scoped GalleryPickerViewModel and asks it to
 * preview this holder's item; returning true consumes the press so no click follows.
 */
package com.navercorp.cineditor.picker.grid

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.navercorp.cineditor.picker.model.GalleryPickerViewModel
import com.navercorp.cineditor.picker.model.GalleryViewItem

class ImageItemViewHolder(itemView: View) : MediaItemViewHolder(itemView) {

    override fun bind(_galleryItem: GalleryViewItem) {
        super.bind(_galleryItem)
        itemView.setOnLongClickListener { view ->
            val context = view.context
            // Views not hosted in a FragmentActivity skip the preview but still consume the press.
            if (context is FragmentActivity) {
                ViewModelProviders.of(context)
                    .get(GalleryPickerViewModel::class.java)
                    .showPreview(galleryItem)
            }
            true
        }
    }
}
