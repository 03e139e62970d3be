/*
 * Lets a view holder re-apply its alignment from a component theme.
 */
package com.navercorp.android.smarteditor.componentViewHolderCore;

import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;

public interface SEAlignmentViewHolder {

    void updateAlignment(SEComponentTheme theme);

}
