/*
 * Custom toolbar title view that inflates its own layout into itself and exposes package-private
 * setters for a category name and an open-type label. Every constructor runs init, so the child
 * views exist before any setter calls findViewById. Selection state is pushed to both labels and
 * the open button together.
 */
package com.nhn.android.post.smarteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.post.R;

import org.apache.commons.lang3.StringUtils;

public class ToolbarTitleView extends LinearLayout {

    public ToolbarTitleView(final Context context) {
        super(context);
        this.init(context);
    }

    public ToolbarTitleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ToolbarTitleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public void init(final Context context) {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout.
        final LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_se3_custom_title, this, true);
    }

    void setCategoryName(String categoryName) {
        // Empty names are ignored, leaving the previous text in place.
        if (StringUtils.isEmpty(categoryName)) return;

        final TextView textView = this.findViewById(R.id.tv_se3_title_category_name);
        textView.setText(categoryName);
    }

    void setOpenType(String openType) {
        if (StringUtils.isEmpty(openType)) return;

        final TextView textView = this.findViewById(R.id.tv_se3_title_open_type);
        textView.setText(openType);
    }

    boolean isEmptyContentsText() {
        TextView categoryNameTextView = this.findViewById(R.id.tv_se3_title_category_name);
        TextView openTypeTextView = this.findViewById(R.id.tv_se3_title_open_type);
        // True when either label is empty; for example, a category set with no open type still
        // reports empty.
        return StringUtils.isEmpty(categoryNameTextView.getText()) || StringUtils.isEmpty(openTypeTextView.getText());
    }

    void setToolbarTitleSelected(boolean isSelected) {
        this.findViewById(R.id.tv_se3_title_category_name).setSelected(isSelected);
        this.findViewById(R.id.tv_se3_title_open_type).setSelected(isSelected);
        this.findViewById(R.id.iv_se3_title_open_btn).setSelected(isSelected);
    }
}
