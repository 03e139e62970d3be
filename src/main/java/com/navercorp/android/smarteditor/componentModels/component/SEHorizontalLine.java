/*
 * Models a horizontal divider whose only document field is its required componentStyle.
 * newInstance builds one from a default raw resource. Binding passes the holder the inherited
 * layout value together with the theme style.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEHorizontalLineViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

public class SEHorizontalLine extends SEViewComponent<SEHorizontalLine> implements SEComponentTheme {

    public static final String LAYOUT_LINE1 = "line1";
    public static final String LAYOUT_LINE2 = "line2";
    public static final String LAYOUT_LINE3 = "line3";
    public static final String LAYOUT_LINE4 = "line4";
    public static final String LAYOUT_LINE5 = "line5";
    public static final String LAYOUT_LINE6 = "line6";
    public static final String LAYOUT_LINE7 = "line7";

    @SEComponentField(name = "componentStyle", required = true, ctypes = SEComponentStyle.class)
    public SEComponentBase componentStyle;

    public SEHorizontalLine(Context context) {
        super(context);
    }

    /**
     * The cast assumes the default raw resource describes an SEHorizontalLine.
     */
    public static SEHorizontalLine newInstance(Context context) {
        return (SEHorizontalLine) SEComponentBase.createNonFieldComponentFromResource(
                context,
                R.raw.se_default_horizontal_line);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[] {
          componentStyle
        };
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        SEHorizontalLineViewHolder horizontalLineViewHolder = (SEHorizontalLineViewHolder)holder;
        // Only the layout value and the theme style reach the holder; componentStyle is not read
        // during binding.
        horizontalLineViewHolder.setStyle(layout, themeStyle());
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        // A divider always draws the focus border when focused.
        return true;
    }

    @Override
    public SEComponentStyle getStyle() {
        // Casts the stored componentStyle, so that field must hold an SEComponentStyle.
        return (SEComponentStyle) getComponentStyleField();
    }

    /**
     * Replaces the style, makes this line its owner and flags the line modified; a null argument
     * throws at setOwnerComponent.
     */
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = (componentStyle);
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }
}
