/*
 * Gives each cell of a spanCount-column grid left and right offsets that add up to the same gap
 * between every pair of neighbouring columns, with no offset at the outer edges. Every row except
 * the first also gets a top gap.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.selectpicture;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;

/**
 * Even gaps between the cells of a grid of spanCount columns.
 */
public class SelectPictureItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING_DP = 2;
    private final int spanCount;

    public SelectPictureItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spacing = ScreenUtils.dpToPixel(SPACING_DP);
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as ones being removed, get no offset; the
        // spanCount check also keeps the modulo and divisions below away from zero.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return;
        int column = position % spanCount;
        // With spanCount 3 and spacing 6px, column 0 gets 0 and 4, column 1 gets 2 and 2, and
        // column 2 gets 4 and 0, so each inner gap is 6.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
