/*
 * Binds one tile of the filter list: thumbnail, name, intensity badge and selection border, and
 * forwards clicks to the view model's lambdas. Selection logic stays in the view model; the holder
 * asks isSelectedFilter only at bind time and passes the filter with its position on click, so the
 * border changes only when the tile is rebound.
 */
package com.navercorp.cineditor.presentation.menu.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.navercorp.cineditor.R
import com.navercorp.cineditor.model.filter.ColorFilter

class FilterViewHolder(
    itemView: View,
    private val onClickFilter: (ColorFilter?, Int) -> Unit,
    private val isSelectedFilter: (ColorFilter?) -> Boolean
) : RecyclerView.ViewHolder(itemView) {

    fun onBindViewHolder(filter: ColorFilter) {
        setFilterThumb(filter)
        setFilterName(filter)
        setIntensity(filter)
        setSelected(filter)
        setClickListener(filter)
    }

    private fun setClickListener(filter: ColorFilter) {
        itemView.setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects the tile's current
            // place rather than its place at bind time.
            onClickFilter(filter, adapterPosition)
        }
    }

    private fun setFilterThumb(filter: ColorFilter) {
        // The corner radius is applied only to thumbnails loaded through Glide.
        val radius = itemView.resources.getDimensionPixelSize(R.dimen.cineditor_menu_filter_thumb_radious)
        // A blank file path always gets the placeholder; these are the same filters the view model
        // does not apply and answers with a sync.
        if (filter.thumbResId != null && filter.filePath.isNotBlank()) { // filter with thumbnail resource
            val imageResId = filter.thumbResId!!

            itemView.findViewById<ImageView>(R.id.filterThumbView).apply {
                setImageDrawable(ContextCompat.getDrawable(itemView.context, imageResId))
            }
        } else if (filter.thumbPath != null && filter.filePath.isNotBlank()) { // filter with thumbnail path
            Glide
                .with(itemView)
                .load(filter.thumbPath)
                .apply(RequestOptions().transform(RoundedCorners(radius)))
                .into(itemView.findViewById<ImageView>(R.id.filterThumbView))
        } else { // no thumbnail or blank file path
            itemView.findViewById<ImageView>(R.id.filterThumbView).setImageResource(R.drawable.cineditor_se_thumbnail_placeholder)
        }
    }

    private fun setFilterName(filter: ColorFilter) {
        itemView.findViewById<TextView>(R.id.filterNameView)
            .text = filter.filterName
    }

    private fun setIntensity(filter: ColorFilter) {
        itemView.findViewById<TextView>(R.id.intensityView).apply {
            // The badge appears only once the intensity has been set, either by a seekbar move or
            // by the view model matching the entry filter.
            if (!filter.isIntensityChanged) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = filter.intensity.toString()
            }
        }
    }

    private fun setSelected(filter: ColorFilter) {
        val isSelected = isSelectedFilter(filter)

        itemView.findViewById<ImageView>(R.id.borderView).apply {
            visibility = if (isSelected) View.VISIBLE else View.GONE
        }
        // The activated state is set to the same value as the border's visibility.
        itemView.isActivated = isSelected
    }
}
