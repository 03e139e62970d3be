/*
 * Draws a divider line over every visible RecyclerView row except the one at adapter position 0.
 * The drawable is loaded once in the constructor and reused for each row by moving its bounds.
 * Drawing happens in onDrawOver, so the line sits on top of the row content.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

public class SETvCastItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public SETvCastItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.gp_tvcast_divider);
    }

    private boolean isHeader(RecyclerView parent, View child) {
        // A child counts as header only when its adapter position is 0.
        return parent.getChildAdapterPosition(child) == 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right edges are inset by the same margin resource, so the divider spans the
        // parent width minus that margin on both sides.
        int dividerLeft = parent.getResources().getDimensionPixelOffset(R.dimen.tv_cast_item_horizontal_margin);
        int dividerRight = parent.getWidth() - parent.getResources().getDimensionPixelOffset(R.dimen.tv_cast_item_horizontal_margin);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!isHeader(parent, child)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider ends at the row's bottom plus its bottom margin. With bottom 200,
                // margin 0 and an intrinsic height of 2, it covers 198 to 200 and overlaps the
                // row's last pixels.
                int dividerTop = child.getBottom() + params.bottomMargin - divider.getIntrinsicHeight();
                int dividerBottom = dividerTop + divider.getIntrinsicHeight();

                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                divider.draw(c);

            }
        }
    }
}
