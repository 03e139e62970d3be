/*
 * Lets a holder report whether it can be split and which edit text to split.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import com.navercorp.android.smarteditor.customview.SEEditText;

public interface SESplittableViewHolder {
    boolean isSplittable();

    SEEditText getSplittableText();
}
