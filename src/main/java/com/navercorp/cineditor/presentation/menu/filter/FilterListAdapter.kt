/*
 * Feeds a RecyclerView with a fixed first row for the unfiltered original, followed by one row per
 * ColorFilter. setFilterList replaces the backing list and refreshes every row. getItemViewType
 * picks the holder type by position, and onBindViewHolder shifts positions by one to skip the
 * original row. Both holder types receive the same click and selection callbacks unchanged.
 */
package com.navercorp.cineditor.presentation.menu.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.cineditor.R
import com.navercorp.cineditor.model.filter.ColorFilter

class FilterListAdapter(
    private val onClickFilter: (ColorFilter?, Int) -> Unit,
    private val isSelectedFilter: (ColorFilter?) -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ORIGINAL = 0
        private const val TYPE_FILTER = 1
    }

    /**
     * Holds only the filters, so adapter position p maps to filterList[p - 1].
     */
    private val filterList = mutableListOf<ColorFilter>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ORIGINAL) {
            OriginalFilterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cineditor_item_filter, parent, false),
                onClickFilter,
                isSelectedFilter
            )
        } else {
            FilterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cineditor_item_filter, parent, false),
                onClickFilter,
                isSelectedFilter
            )
        }
    }

    override fun getItemCount(): Int {
        // The original row appears only when at least one filter exists, so three filters give
        // four rows and none gives zero.
        return if (filterList.size > 0) {
            filterList.size + 1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FilterViewHolder -> {
                holder.onBindViewHolder(filterList[position - 1])
            }

            is OriginalFilterViewHolder -> {
                holder.onBindViewHolder()
            }
        }
    }

    fun setFilterList(filterList: List<ColorFilter>) {
        // Because the list is cleared first, passing an empty list also removes the original row.
        this.filterList.clear()
        this.filterList.addAll(filterList)

        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_ORIGINAL
        } else {
            TYPE_FILTER
        }
    }
}
