/*
 * A GridView that sizes itself to its full content height instead of scrolling within a fixed
 * height.
 */
package com.nhn.android.post.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class BadgeGridView extends GridView {
    public BadgeGridView(Context context) {
        super(context);
    }

    public BadgeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BadgeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so every row is shown
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(16777215, MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams params = getLayoutParams();
        // Writing the measured height into the layout params makes the parent lay the grid out at
        // that full height.
        params.height = getMeasuredHeight();
    }
}
