/*
 * Models an ingredient-list editor component made of an optional section title, a required list of
 * ingredient items and a required style. Fields are replaced through setters, each of which makes
 * this component the field's owner and reports the change. Binding does nothing to the view
 * holder, and no focused border is drawn. Emptiness is judged only from the item list.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEIngredientItem;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

public class SEIngredient extends SEViewComponent<SEIngredient>
        implements SEComponentTheme, ISEEmptyStatus {
    @SEComponentField(ctypes = SESectionTitle.class, name = "sectionTitle", required = false)
    public SEComponentBase sectionTitle;
    @SEComponentField(name = "ingredientItems", required = true)
    public SEComponentArrayField<SEIngredientItem> ingredientItems;
    @SEComponentField(ctypes = SEComponentStyle.class, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    public SEIngredient(Context context) {
        super(context);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{componentStyle, ingredientItems, sectionTitle};
    }

    @Override
    public SEComponentStyle getStyle() {
        // The annotation restricts the field to SEComponentStyle; any other stored type would make
        // this cast throw ClassCastException.
        return (SEComponentStyle) getComponentStyleField();
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder vh) {
    }

    @Override
    public Status isEmptyStatus() {
        // An absent list and a list with no items both give unknown; one or more items give
        // not_empty, whatever the title holds.
        if (getIngredientItemsField().isNull() || getIngredientItemsField().isEmpty()) {
            return Status.unknown;
        } else {
            return Status.not_empty;
        }
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return false;
    }

    /**
     * A null argument throws NullPointerException at setOwnerComponent, before the change is
     * reported.
     */
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setIngredientItemsField(SEComponentArrayField<SEIngredientItem> ingredientItems) {
        this.ingredientItems = ingredientItems;
        ingredientItems.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setSectionTitleField(SEComponentBase sectionTitle) {
        this.sectionTitle = sectionTitle;
        sectionTitle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEComponentArrayField<SEIngredientItem> getIngredientItemsField() {
        return ingredientItems;
    }

    public SEComponentBase getSectionTitleField() {
        return sectionTitle;
    }
}
