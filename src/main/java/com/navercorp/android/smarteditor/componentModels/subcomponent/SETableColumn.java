/*
 * Models one table cell as a component built from layout strings and numbers (inline style, class
 * name, column and row span, width, optional height, alignment, optional background colour) plus a
 * spanned rich-text value. The value field is the only one with a setter. The rest are read
 * through getters that return the field objects rather than their contents.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SESpannedField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;

/**
 * <p>
 * TableColumn Component
 * <p/>
 */
public class SETableColumn extends SEComponentBase<SETableColumn> {
    /**
     * Every field except height and backgroundColor is marked required.
     */
    @SEComponentField(name = "tableInlineStyle", required = true)
    public SEStringField tableInlineStyle;

    @SEComponentField(name = "columnClassName", required = true)
    public SEStringField columnClassName;

    @SEComponentField(name = "colSpan", required = true)
    public SENumberField colSpan;

    @SEComponentField(name = "rowSpan", required = true)
    public SENumberField rowSpan;

    @SEComponentField(name = "width", required = true)
    public SENumberField width;

    @SEComponentField(name = "height", required = false)
    public SENumberField height;

    @SEComponentField(name = "textAlign", required = true)
    public SEStringField textAlign;

    @SEComponentField(name = "backgroundColor", required = false)
    public SEStringField backgroundColor;

    @SEComponentField(name = "value", required = true)
    public SESpannedField value;

    public SETableColumn(Context context) {
        super(context);
    }

    @Override
    protected SEField[] getFields() {
        // All nine fields are returned, the optional ones included, in declaration order.
        return new SEField[] { tableInlineStyle, columnClassName, colSpan, rowSpan, width, height, textAlign, backgroundColor, value };
    }

    // region field set geter

    public void setValueField(SESpannedField field) {
        // Stores the new field, attaches it to this cell and reports the change; a null argument
        // is stored and then throws at setOwnerComponent.
        this.value = field;
        this.value.setOwnerComponent(this);
        onComponentIsModified();
    }

    // endregion

    // region field get geter
    public SEStringField getBackgroundColorField() {
        return backgroundColor;
    }

    public SENumberField getColSpanField() {
        return colSpan;
    }

    public SENumberField getRowSpanField() {
        return rowSpan;
    }

    /**
     * Returns the alignment field object, not its string value.
     */
    public SEStringField getTextAlign() {
        return textAlign;
    }

    public SESpannedField getValueField() {
        return value;
    }

    public SENumberField getWidthField() {
        return width;
    }
    // endregion
}
