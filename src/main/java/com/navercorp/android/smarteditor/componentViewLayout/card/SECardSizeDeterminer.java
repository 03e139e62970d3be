/*
 * Computes the pixel size of a card so that a fixed 285×477 virtual shape fits the screen width
 * and a height supplied by the caller. It also computes the item layout size with shadow padding.
 * The size is computed once in the constructor, and the other methods size child views as
 * fractions of that card height.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SECardSizeDeterminer {

    public static final float CARD_VIRTUAL_HEIGHT = 477f;
    private static final float CARD_VIRTUAL_WIDTH = 285f;
    /**
     * The width-to-height ratio is about 0.5975.
     */
    private static final float CARD_WH_RATIO = CARD_VIRTUAL_WIDTH / CARD_VIRTUAL_HEIGHT;
    private Point size = null;
    private Context context;
    private Point layoutSize = null;

    public SECardSizeDeterminer(Context context, int paddingSubtractedScreenHeight) {
        this.context = context;
        calcSize(paddingSubtractedScreenHeight);
    }

    /**
     * For example, base 100 with normal 477 sets the view height to size.y × 100 / 477.
     */
    public void setHeightRatioByBase(View view, float base, float normal) {
        setElementHeightRatio(view, base / normal);
    }

    public int getHeightByRatio(float base, float normal) {
        return (int) (size.y * (base / normal));
    }

    public void setCardContentHeight(View view) {
        // The minimum height adds the view's own vertical padding, so the content area inside it
        // is exactly the card height.
        view.setMinimumHeight(size.y + view.getPaddingTop() + view.getPaddingBottom());
    }

    private void setElementHeightRatio(View view, float ratio) {
        view.getLayoutParams().height = (int) (size.y * ratio);
    }

    private void calcSize(int screenHeight) {

        Point screenSize = SEUtils.getScreenSize(context);
        // The screen width is kept, but the height is replaced with the height passed in, which
        // already has padding subtracted.
        screenSize.y = screenHeight;

        float screenWH = (float) screenSize.x / screenSize.y;
        // A screen wider than the card ratio is limited by height: 1080×1600 gives 0.675 > 0.5975,
        // so width (int)(1600 × 0.5975) = 955, with horizontal shadow padding on both sides. A
        // narrower screen, such as 1080×2000, is limited by width: height 1807, with vertical
        // padding. The unused layout axis is set to -1.
        if (screenWH > CARD_WH_RATIO) {
            int height = screenSize.y;
            int width = (int) (height * CARD_WH_RATIO);
            size = new Point(width, height);
            int shadowPadding = context.getResources().getDimensionPixelSize(R.dimen.card_shadow_horz_padding);
            layoutSize = new Point(width + shadowPadding * 2, -1);

        } else {
            int width = screenSize.x;
            int height = (int) (width / CARD_WH_RATIO);
            size = new Point(width, height);
            int shadowPadding = context.getResources().getDimensionPixelSize(R.dimen.card_shadow_vert_padding);
            layoutSize = new Point(-1, height + shadowPadding * 2);
        }
    }

    public Point itemViewSize() {
        return layoutSize;
    }

    public Point size() {
        return size;
    }
}
