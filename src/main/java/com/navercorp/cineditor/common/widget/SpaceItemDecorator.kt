/*
 * RecyclerView decoration that spaces items along one axis: the first item gets startSpace before
 * it, every other item gets middleSpace before it, and the last item also gets endSpace after it.
 */
package com.navercorp.cineditor.common.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecorator(
    private val orientation: Int,
    private val startSpace: Int,
    private val middleSpace: Int,
    private val endSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // An orientation value other than the two constants leaves the offsets as the base call
        // set them.
        when (orientation) {
            VERTICAL -> drawVertical(outRect, view, parent)
            HORIZONTAL -> drawHorizontal(outRect, view, parent)
        }
    }

    private fun drawHorizontal(outRect: Rect, child: View, parent: RecyclerView) {
        // Example with three items, start 16, middle 8, end 16: item 0 left 16, item 1 left 8,
        // item 2 left 8 and right 16. A single item gets only startSpace, since the end check sits
        // in the else branch.
        if (parent.getChildLayoutPosition(child) == 0) {
            outRect.left = startSpace
        } else {
            outRect.left = middleSpace
            parent.adapter?.let {
                if (parent.getChildAdapterPosition(child) == it.itemCount - 1) {
                    outRect.right = endSpace
                }
            }
        }
    }

    /**
     * Same scheme as the horizontal case, applied to top and bottom.
     */
    private fun drawVertical(outRect: Rect, child: View, parent: RecyclerView) {
        if (parent.getChildAdapterPosition(child) == 0) {
            outRect.top = startSpace
        } else {
            outRect.top = middleSpace
            parent.adapter?.let {
                if (parent.getChildAdapterPosition(child) == it.itemCount - 1) {
                    outRect.bottom = endSpace
                }
            }
        }
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
