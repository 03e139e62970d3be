/*
 * Draws a horizontal divider whose shape is picked from a theme name. setStyle maps the name to a
 * LineLayout constant, falling back to DEFAULT. That constant decides the line's width, its height
 * and the drawable resource name. The themeStyle's horizontal-line type then resolves the actual
 * image. The divider is always shown, always opens the divider menu and has no editable text.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import java.util.Locale;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEHorizontalLineViewHolder extends RecyclerView.ViewHolder
        implements SEFocusableViewHolder {
    private final ImageView defaultLineView;
    /**
     * Single-element array holding the layout whose bounds form the focus border.
     */
    private final View[] layoutAr;

    public SEHorizontalLineViewHolder(View itemView) {
        super(itemView);
        defaultLineView = itemView.findViewById(R.id.horizontal_line_center_line);
        layoutAr = new View[] { itemView.findViewById(R.id.horizontal_line_layout) };
    }

    @Override
    public Rect determineFocusedBorderArea(boolean retrievedFromParent) {
        return SEViewHolderUtils.getUnionRect(itemView, layoutAr);
    }

    public void setStyle(String theme, SEComponentThemeStyle themeStyle) {
        LineLayout lineLayout;
        // Upper-casing with Locale.ROOT keeps the enum lookup independent of the device locale.
        // Any failure, including an unknown name or a null theme, gives DEFAULT.
        try {
            lineLayout = LineLayout.valueOf(theme.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            lineLayout = LineLayout.DEFAULT;
        }
        // The existing LayoutParams are changed in place. Only LINE1 stretches to MATCH_PARENT,
        // and only LINE6 and LINE7 use the taller height dimension.
        ViewGroup.LayoutParams layoutParam = defaultLineView.getLayoutParams();
        layoutParam.width = lineLayout.wide() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParam.height = lineLayout.high() ?
                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_line_high_height) :
                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_line_height);
        defaultLineView.setVisibility(View.VISIBLE);
        defaultLineView.setImageResource(SEUtils.getThemeResource(lineLayout.resourceName, themeStyle._horizontalLine_type.fieldValue(), defaultLineView.getContext()));
        defaultLineView.postInvalidate();
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_DIVIDER;
    }

    /**
     * One shared empty array returned on every call instead of a new one.
     */
    private static final SEEditText[] EMPTY_EDITTEXT = new SEEditText[0];

    @Override
    public SEEditText[] getEditTexts() {
        return EMPTY_EDITTEXT;
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean visibleWholeView) {

    }

    private enum LineLayout {
        DEFAULT,
        LINE1,
        LINE2,
        LINE3,
        LINE4,
        LINE5,
        LINE6,
        LINE7;

        /**
         * PREFIX is a compile-time constant, which is what lets each constant's field initializer
         * read it. A static field that is not a constant could not be read from an enum instance
         * initializer.
         */
        private static final String PREFIX = "se_img_line_";
        /**
         * Built from the ordinal, so the order of the constants matters: DEFAULT gives
         * se_img_line_0 and LINE3 gives se_img_line_3. Reordering or inserting constants changes
         * which image each name loads.
         */
        public final String resourceName = PREFIX + ordinal();

        public boolean wide() {
            switch (this) {
                case LINE1:
                    return true;
            }
            return false;
        }

        public boolean high() {
            switch (this) {
                case LINE6:
                case LINE7:
                    return true;
            }
            return false;
        }
    }
}
