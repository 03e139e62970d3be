/*
 * Contract for holders that expose one text field for styling, with a flag saying whether styling
 * applies and a gravity setter.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;

public interface SETextStyleableViewHolder {
    boolean isTextStyleable();

    void setGravity(SEComponentGravity gravity);

    SEEditText getStyleableEditText();
}
