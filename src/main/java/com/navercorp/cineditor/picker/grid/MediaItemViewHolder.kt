/*
 * Binds a media grid cell: both the cell and its selection frame toggle the item in the
 * activity-scoped GalleryPickerViewModel, and a rounded, center-cropped bitmap thumbnail is loaded
 * with Glide when the item qualifies.
 */
package com.navercorp.cineditor.picker.grid

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.navercorp.cineditor.gallerypicker.R
import com.navercorp.cineditor.picker.model.GalleryPickerViewModel
import com.navercorp.cineditor.picker.model.GalleryViewItem

open class MediaItemViewHolder(itemView: View) : GalleryBindingViewHolder(itemView) {

    /**
     * Lazy, so the dimension is read from resources once per holder, on its first thumbnail load.
     */
    private val round: Int by lazy {
        itemView.resources.getDimensionPixelSize(R.dimen.cineditor_gp_thumbnail_glide_round)
    }

    override fun bind(_galleryItem: GalleryViewItem) {
        super.bind(_galleryItem)
        // Listeners are set again on every bind and read galleryItem only when clicked, so they
        // act on the item bound most recently.
        itemView.findViewById<FrameLayout>(R.id.layoutItemSelected)
            .setOnClickListener { view ->
                val context = view.context
                if (context is FragmentActivity) {
                    ViewModelProviders.of(context).get(GalleryPickerViewModel::class.java).toggleItem(this.galleryItem)
                }
            }

        itemView.setOnClickListener { view ->
            (view.context as? FragmentActivity)?.let { context ->
                ViewModelProviders.of(context).get(GalleryPickerViewModel::class.java).toggleItem(this.galleryItem)
            }
        }

        if (galleryItem.mimeType == "image/*" ||
                (galleryItem.width >= 1 && galleryItem.height >= 1)) {
            val options = RequestOptions()
            options.transforms(
                    CenterCrop(),
                    RoundedCorners(round)
            )
            val requestBuilder = Glide.with(itemView.context)
                    .asBitmap()
                    .apply(options)
                    .load(galleryItem.path)
                    .thumbnail(0.4f)

            requestBuilder.into(itemView.findViewById<ImageView>(R.id.thumbnail))
        }
    }
}
