/*
 * Fills itself with white at about 30 percent alpha (0x4d of 0xff) only when no background was
 * already set, for example from layout attributes, so a layout's own background wins.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin vertical line between menu buttons.
 */
public class DividerView extends View {

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.argb(0x4d, 0xff, 0xff, 0xff));
        }
    }
}
