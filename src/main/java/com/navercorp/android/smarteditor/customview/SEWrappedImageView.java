/*
 * An image view whose drawn size is bounded by the screen width less the side padding, with the
 * height computed from that width.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEWrappedImageView extends SEImageView {
    public SEWrappedImageView(Context context) {
        super(context);
    }

    public SEWrappedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SEWrappedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] properSize() {
        int screenWidth = SEUtils.getScreenSize(this.getContext()).x - sidePadding * 2;
        // The min below clamps both branches to the padded width, so with a non-negative
        // sidePadding the result is always screen width − 2 × sidePadding. Example: 1080 − 2 × 40
        // = 1000.
        int width = getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT ? screenWidth : SEUtils.getScreenSize(this.getContext()).x;
        width = Math.min(width, screenWidth);
        int height = getHeightOfWidth(width);

        // The method fills and returns the tempSize field itself, so a later call overwrites
        // values a caller is still holding.
        tempSize[0] = width;
        tempSize[1] = height;
        return tempSize;
    }
}
