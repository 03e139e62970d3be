/*
 * Draws a divider drawable across the RecyclerView's padded width, just below each child's bottom
 * margin and on top of the item views.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class MusicListDividerItemDecorator(private val divider: Drawable) :
    RecyclerView.ItemDecoration() {
    public override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight
        // Subtracting 2 and looping inclusively draws under every child except the last. With 5
        // children the loop runs 0..3 and gives four dividers; with 0 or 1 child the range is
        // empty.
        val childCount = parent.childCount - 2

        for (i in 0..childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + divider.intrinsicHeight
            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider.draw(canvas)
        }
    }
}
