/*
 * Puts an 8dp top gap above each list row except the first. Position 0 gets no offset, and so does
 * a view no longer bound to the adapter, which reports -1.
 */
package com.navercorp.nid.login.simple

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.utils.DimensionUtil

/** Space between the rows of the simple-login id list. */
class SimpleLoginItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = DimensionUtil.dpToPx(8f)
        }
    }
}
