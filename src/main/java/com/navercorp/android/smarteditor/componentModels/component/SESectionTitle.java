/*
 * Models a section heading component: a title string plus a component style.
 * newSectionTitleInstance starts from the default section title resource and sets the text.
 * Binding attaches the holder's title view to the title field and then applies the component style
 * and theme style. A title that is null or only whitespace reports empty, and any other title
 * reports not_empty.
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
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentViewHolder.component.SESectionTitleViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

public class SESectionTitle extends SEViewComponent<SESectionTitle> implements SEComponentTheme, ISEEmptyStatus {

    @SEComponentField(name = "title", required = true)
    public SEStringField title;

    @SEComponentField(ctypes = { SEComponentStyle.class }, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;


    public SESectionTitle(Context context) {
        super(context);
    }

    public static SESectionTitle newSectionTitleInstance(Context context, String text) {
        SESectionTitle seSectionTitle = (SESectionTitle) SEComponentBase.createNonFieldComponentFromResource(context,
                R.raw.se_default_section_title);

        seSectionTitle.getTitleField().setFieldValue(text);

        return seSectionTitle;
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{
                title, componentStyle
        };
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return false;
    }

    @Override
    public Status isEmptyStatus() {
        return isEmpty() ? Status.empty : Status.not_empty;
    }

    public boolean isEmpty() {
        // A null field is checked first, so trim runs only when the field is not null. For
        // example, " " is empty and "Intro" is not.
        return getTitleField().isNull()
                || getTitleField().fieldValue().trim().isEmpty();
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {
        SESectionTitleViewHolder sectionTitleViewHolder = (SESectionTitleViewHolder)viewHolder;
        // The title view is bound to the field itself rather than to a copied string, before the
        // style and theme style are set.
        sectionTitleViewHolder.titleView.bindTo(getTitleField());
        sectionTitleViewHolder.setStyle(getStyle(), themeStyle());
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        // The field annotation restricts componentStyle to SEComponentStyle, which this cast
        // relies on.
        return (SEComponentStyle) getComponentStyleField();
    }


    /**
     * Assigns the title, makes this component its owner and reports the change. A null field
     * throws NullPointerException.
     */
    public void setTitleField(SEStringField title) {
        this.title = title;
        this.title.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEStringField getTitleField() {
        return title;
    }
}
