/*
 * Draws a full-width divider along the bottom of each visible row and reserves space for it. The
 * space below each item equals the drawable's intrinsic height. In onDraw the divider is painted
 * across the padded width, ending at the row's decorated bottom, so it sits inside that reserved
 * space.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.setting;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class LutSettingItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    LutSettingItemDecoration(@NonNull Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        canvas.save();
        // The divider spans the list's inner width, from the left padding to the width minus the
        // right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        RecyclerView.LayoutManager layoutManager = Objects.requireNonNull(parent.getLayoutManager());

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    child.getLayoutParams();
            // Adding translationY keeps the divider attached to a row while that row is being
            // dragged or animated.
            final int bottom = layoutManager.getDecoratedBottom(child) + params.bottomMargin + Math.round(child.getTranslationY());
            // The divider's bottom edge lines up with the decorated bottom, so it fills the offset
            // set in getItemOffsets.
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each item gets a bottom offset of the divider's height and no offset on the other sides.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
