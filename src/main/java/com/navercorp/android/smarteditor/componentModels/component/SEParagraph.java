/*
 * Models a rich-text paragraph component whose text is kept as a Spanned value, together with a
 * component style and an optional drop-cap flag. newParagraphInstance starts from the default
 * paragraph resource and puts the given text in. stringValue and setStringValue convert between
 * plain strings and spans. Binding gives the holder's text view both the value field and this
 * paragraph, then applies the style through a helper the instance keeps. canInsertParagraph
 * decides whether a new paragraph may go after one component and before the next.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannedString;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEExpandableComponent;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SESpannedField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SERepresentativeLocation;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEParagraphViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.rich.tools.SETextComponentStyleHelper;

public class SEParagraph extends SEViewComponent<SEParagraph> implements SEComponentTheme, ISEEmptyStatus {

    @SEComponentField(name = "value", required = true)
    public SESpannedField value;

    @SEComponentField(ctypes = {SEComponentStyle.class}, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;

    @SEComponentField(name = "hasDropCap", required = false)
    public SEBooleanField hasDropCap;

    /**
     * A single helper per paragraph, reused on every bind.
     */
    private SETextComponentStyleHelper textComponentStyleHelper = new SETextComponentStyleHelper();

    public SEParagraph(Context context) {
        super(context);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{
                value, componentStyle, hasDropCap
        };
    }

    public static SEParagraph newParagraphInstance(Context context, Spanned spanned) {
        SEParagraph seParagraph = (SEParagraph) createNonFieldComponentFromResource(context,
                R.raw.se_default_paragraph);

        seParagraph.getValue().setFieldValue(spanned);

        return seParagraph;
    }

    /**
     * Drops all spans and returns plain text. It expects a non-null value; isEmpty is the check
     * that tolerates a null one.
     */
    public String stringValue() {
        return getValue().fieldValue().toString();
    }

    public void setStringValue(String s) {
        // The new SpannedString carries no spans, so any earlier formatting in the paragraph is
        // replaced by plain text.
        getValue().setFieldValue(new SpannedString(s));
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {
        SEParagraphViewHolder paragraphViewHolder = (SEParagraphViewHolder) viewHolder;
        // The text view is bound to the value field and to this paragraph before the style helper
        // runs on it.
        paragraphViewHolder.textView.bindTo(getValue());
        paragraphViewHolder.textView.bindParagraph(this);

        textComponentStyleHelper.setStyle(this, paragraphViewHolder.textView);
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return false;
    }

    @Override
    public Status isEmptyStatus() {
        return isEmpty() ? Status.empty : Status.not_empty;
    }

    /**
     * Counts as empty when the field is null, its value is null, or its text is only whitespace.
     * For example, "  \n" is empty and "a" is not.
     */
    public boolean isEmpty() {
        if (getValue().isNull()) {
            return true;
        }

        if (getValue().fieldValue() == null) {
            return true;
        }

        String stringV = getValue().fieldValue().toString();
        return stringV == null || stringV.trim().isEmpty();
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }


    public void setValue(SESpannedField value) {
        this.value = value;
        this.value.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setHasDropCap(SEBooleanField hasDropCap) {
        this.hasDropCap = hasDropCap;
        this.hasDropCap.setOwnerComponent(this);
        onComponentIsModified();
    }

    /**
     * Refuses when either side is a paragraph, when the first is a wrapping paragraph, or when a
     * document title is followed by a representative location. A null nextComp fails every
     * instanceof test, so only theComp decides. If theComp is expandable and ignoreExpanded is
     * false, insertion is allowed only when theComp should not be expanded. If ignoreExpanded is
     * true, the result is true once the type checks pass.
     */
    public static boolean canInsertParagraph(SEViewComponent theComp, SEViewComponent nextComp, boolean ignoreExpanded) {
        if (theComp instanceof SEParagraph) return false;
        if (nextComp instanceof SEParagraph) return false;
        if (theComp instanceof SEWrappingParagraph) return false;
        if (theComp instanceof SEDocumentTitle && nextComp instanceof SERepresentativeLocation) return false;

        if (ignoreExpanded) {
            return true;
        }

        if (theComp instanceof SEExpandableComponent) {
            return !((SEExpandableComponent) theComp).determineShouldBeExpanded();
        }

        return true;
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEBooleanField getHasDropCap() {
        return hasDropCap;
    }

    public SESpannedField getValue() {
        return value;
    }
}
