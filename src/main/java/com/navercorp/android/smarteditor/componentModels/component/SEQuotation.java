/*
 * Models a quotation component: the quote text is a string field stored under the JSON key
 * "value", next to a component style. newQuotationInstance starts from the default quotation
 * resource and sets the text. Binding applies the inherited layout to the holder, then the style,
 * theme style and layout, and last binds the value view to the text field. A non-blank quote
 * reports not_empty, while a blank one reports unknown rather than empty.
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
import com.navercorp.android.smarteditor.componentViewHolder.component.SEQuotationViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;

public class SEQuotation extends SEViewComponent<SEQuotation> implements SEComponentTheme, ISEEmptyStatus {

    /**
     * The JSON key is "value" even though the Java field is named quotation.
     */
    @SEComponentField(name = "value", required = true)
    public SEStringField quotation;

    @SEComponentField(ctypes = { SEComponentStyle.class }, name = "componentStyle", required = true)
    public SEComponentBase componentStyle;


    public SEQuotation(Context context) {
        super(context);
    }

    public static SEQuotation newQuotationInstance(Context context, String text) {
        SEQuotation seQuotation = (SEQuotation) SEComponentBase.createNonFieldComponentFromResource(context,
                R.raw.se_default_quotation);

        seQuotation.getQuotationField().setFieldValue(text);

        return seQuotation;
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{
                quotation, componentStyle
        };
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return false;
    }

    public String stringValue() {
        return getQuotationField().fieldValue();
    }

    public void setStringValue(String s) {
        getQuotationField().setFieldValue(s);
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {

        SEQuotationViewHolder quotationViewHolder = (SEQuotationViewHolder) viewHolder;
        // layout is inherited from the base class. It goes to the holder twice, once for the quote
        // layout and once with the style.
        quotationViewHolder.setQuoteLayout(layout);
        quotationViewHolder.setStyle(getStyle(), themeStyle(), layout);
        quotationViewHolder.presenter.getValueView().bindTo(getQuotationField());
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }


    @Override
    public Status isEmptyStatus() {
        // A blank quotation gives unknown, not empty, unlike SEParagraph and SESectionTitle, which
        // report empty.
        if (!isEmpty()) {
            return Status.not_empty;
        } else {
            return Status.unknown;
        }
    }

    public boolean isEmpty() {
        // Empty means a null field or text that is empty after trimming. For example, both "" and
        // "   " count as empty.
        if (getQuotationField().isNull()) {
            return true;
        }

        if (getQuotationField().fieldValue().isEmpty()
                || getQuotationField().fieldValue().trim().isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Each setter assigns the field, makes this component its owner and reports the change. A null
     * argument throws NullPointerException.
     */
    public void setQuotationField(SEStringField quotation) {
        this.quotation = quotation;
        this.quotation.setOwnerComponent(this);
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

    public SEStringField getQuotationField() {
        return quotation;
    }
}
