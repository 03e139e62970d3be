/*
 * Binds the fixed original tile, which stands for no filter: a built-in thumbnail and label, no
 * intensity badge, and null passed to the view model's lambdas.
 */
package com.navercorp.cineditor.presentation.menu.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.navercorp.cineditor.R
import com.navercorp.cineditor.model.filter.ColorFilter

class OriginalFilterViewHolder(
    itemView: View,
    private val onClickFilter: (ColorFilter?, Int) -> Unit,
    private val isSelectedFilter: (ColorFilter?) -> Boolean
) : RecyclerView.ViewHolder(itemView) {

    fun onBindViewHolder() {
        itemView.findViewById<ImageView>(R.id.filterThumbView).apply {
            setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.cineditor_se_thumbnail_01_original))
        }

        itemView.findViewById<TextView>(R.id.filterNameView).apply {
            text = itemView.context.getString(R.string.cineditor_filter_origin)
        }

        itemView.findViewById<TextView>(R.id.intensityView).apply {
            visibility = View.GONE
        }

        // isSelectedFilter(null) is true when the view model holds no filter, so this tile shows
        // as selected then.
        val isSelected = isSelectedFilter(null)
        itemView.findViewById<ImageView>(R.id.borderView).apply {
            visibility = if (isSelected) View.VISIBLE else View.GONE
        }
        itemView.isActivated = isSelected

        itemView.setOnClickListener {
            // Passing null makes the view model clear the clip's filter and set the seekbar to 0.
            onClickFilter(null, adapterPosition)
        }
    }
}
