/*
 * Models a schedule component that holds only a component style. Binding leaves the holder
 * unchanged, a focused border is drawn, and emptiness is always not_empty.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

public class SESchedule extends SEViewComponent<SESchedule> implements SEComponentTheme, ISEEmptyStatus {

    @SEComponentField(ctypes = {SEComponentStyle.class}, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    public SESchedule(Context context) {
        super(context);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{
                componentStyle
        };
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public Status isEmptyStatus() {
        // The component has no content field to inspect, so it never reports empty or unknown.
        return Status.not_empty;
    }


    @Override
    public SEComponentStyle getStyle() {
        // The field annotation restricts componentStyle to SEComponentStyle, which this cast
        // relies on.
        return (SEComponentStyle) getComponentStyleField();
    }

    /**
     * Assigns the style, makes this component its owner and reports the change. A null style
     * throws NullPointerException.
     */
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }
}
