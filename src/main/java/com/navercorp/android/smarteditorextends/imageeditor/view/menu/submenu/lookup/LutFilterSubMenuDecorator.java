/*
 * Adds horizontal spacing around filter strip rows: 20 dp before the first row, 20 dp after the
 * last, and 5 dp between rows.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;

public class LutFilterSubMenuDecorator extends RecyclerView.ItemDecoration {
    private final int EDGE_MARGIN;
    private final int ITEM_MARGIN;

    public LutFilterSubMenuDecorator() {
        EDGE_MARGIN = ScreenUtils.dpToPixel(20.0F);
        ITEM_MARGIN = ScreenUtils.dpToPixel(5.0F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position 0 is tested first, so a one-item list gets a 20 dp left and 5 dp right margin
        // but no trailing edge margin.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = EDGE_MARGIN;
            outRect.right = ITEM_MARGIN;
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = EDGE_MARGIN;
        } else {
            outRect.right = ITEM_MARGIN;
        }
    }
}
