/*
 * Contract for focusable view holders: exposes edit texts, the focused border area for a given
 * keyboard state, the toolbar menu type, and focused or unfocused binding.
 */
package com.navercorp.android.smarteditor.componentViewHolderCore;

import android.graphics.Rect;

import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public interface SEFocusableViewHolder {

    SEEditText[] getEditTexts();

    Rect determineFocusedBorderArea(boolean imeShowed);

    SEToolbarMenuType getToolbarMenuType();

    void onBindUnFocusedState(boolean shouldBeExpanded);

    void onBindFocusedState();
}
