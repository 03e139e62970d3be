/*
 * Holds a grid item and, when the item view's layout uses data binding, pushes the bound item into
 * the binding's item variable; subclasses call bind here so galleryItem is set before they use it.
 */
package com.navercorp.cineditor.picker.grid

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.cineditor.gallerypicker.BR
import com.navercorp.cineditor.picker.model.GalleryViewItem

open class GalleryBindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var viewDataBinding: ViewDataBinding? = null
    protected lateinit var galleryItem: GalleryViewItem

    init {
        // DataBindingUtil.bind throws IllegalArgumentException for a plain layout, leaving
        // viewDataBinding null so bind skips setVariable.
        try {
            viewDataBinding = DataBindingUtil.bind(itemView)
            viewDataBinding!!.executePendingBindings()
        } catch (e: IllegalArgumentException) {
            // the item view has no data binding layout
        }
    }

    open fun bind(_galleryItem: GalleryViewItem) {
        galleryItem = _galleryItem
        viewDataBinding?.setVariable(BR.item, _galleryItem)
    }
}
