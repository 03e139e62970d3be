/*
 * Abstract base for every child that SEToolbarLayout accepts. Subclasses do their own measuring
 * and layout, and each must take an icon through setIconResource.
 */
package com.navercorp.android.smarteditor.toolbar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class SEToolbarItemView extends ViewGroup{

    /**
     * Style codes: toolbar items sit in the toolbar row, and more items sit in the grid below it.
     */
    public static final int STYLE_TOOLBAR_ITEM = 0;
    public static final int STYLE_MORE_ITEM = 1;

    public SEToolbarItemView(Context context) {
        super(context);
    }

    public SEToolbarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SEToolbarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setIconResource(int iconResourceId);

}
