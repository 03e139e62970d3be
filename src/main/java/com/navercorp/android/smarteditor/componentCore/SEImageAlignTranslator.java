/*
 * Turns a style's align string into side padding, gravity and whether the image width matches its
 * parent. invoke must run before the getters; until then they return 0 and false. invoke returns
 * this, so a caller can chain it with a getter.
 */
package com.navercorp.android.smarteditor.componentCore;

import android.content.Context;
import android.view.Gravity;

import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

public class SEImageAlignTranslator {
    private Context context;
    private int sidePadding;
    private int gravity;
    private boolean matchParentWidth;
    private SEComponentStyle style;

    public SEImageAlignTranslator(Context context, SEComponentStyle style) {
        this.context = context;
        this.style = style;
    }

    public int getSidePadding() {
        return sidePadding;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isMatchParentWidth() {
        return matchParentWidth;
    }

    /**
     * Starts from default padding, Gravity.CENTER and full width, which also apply when align is
     * null or unrecognised. Example: "left" gives Gravity.LEFT with wrapped width and default
     * padding, "justify" keeps full width and padding, and "extend" or "pageFull" give full width
     * with zero side padding.
     */
    public SEImageAlignTranslator invoke() {
        sidePadding = SEViewHolderUtils.getDefaultSidePadding(this.context);
        gravity = Gravity.CENTER;
        matchParentWidth = true;

        if (SEViewComponent.Alignment.left.value.equals(style.getAlign())) {
            matchParentWidth = false;
            gravity = Gravity.LEFT;
        } else if (SEViewComponent.Alignment.center.value.equals(style.getAlign())) {
            matchParentWidth = false;
            gravity = Gravity.CENTER;
        } else if (SEViewComponent.Alignment.right.value.equals(style.getAlign())) {
            matchParentWidth = false;
            gravity = Gravity.RIGHT;
        } else if (SEViewComponent.Alignment.justify.value.equals(style.getAlign())) {
            matchParentWidth = true;
            gravity = Gravity.CENTER;
        } else if (SEViewComponent.Alignment.extend.value.equals(style.getAlign())) {
            matchParentWidth = true;
            gravity = Gravity.CENTER;
            sidePadding = 0;
        } else if (SEViewComponent.Alignment.pageFull.value.equals(style.getAlign())) {
            matchParentWidth = true;
            gravity = Gravity.CENTER;
            sidePadding = 0;
        }
        return this;
    }
}
