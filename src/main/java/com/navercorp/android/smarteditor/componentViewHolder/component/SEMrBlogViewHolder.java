/*
 * Binds the three text views of a blog-content item and reports it as a focusable item with its
 * own toolbar menu and no editable text.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEMrBlogViewHolder extends SEFixedViewHolder implements SEFocusableViewHolder {

    public TextView fromMrBlog;
    public TextView title;
    public TextView contents;

    public SEMrBlogViewHolder(View itemView) {
        super(itemView);
        fromMrBlog = itemView.findViewById(R.id.fromMrBlog);
        title = itemView.findViewById(R.id.title);
        contents = itemView.findViewById(R.id.contents);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean showsAllArea) {
        // The focus border is built from the item view and the three text views only. showsAllArea
        // is not used.
        return SEViewHolderUtils.getUnionRect(itemView, fromMrBlog, title, contents);
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_MRBLOG;
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean removed) {

    }

    @Override
    public SEEditText[] getEditTexts() {
        // An empty array, because this item offers no editable text.
        return new SEEditText[0];
    }

}
