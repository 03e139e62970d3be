/*
 * Models a small value component with required value text and optional url and code strings.
 * newValueInstance builds a default instance from the raw resource se_default_value. Each setter
 * swaps in a field object, attaches it to this component and reports the change.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;

/**
 * <p>
 * value 컴포넌트
 * <p/>
 */
public class SEValue extends SEComponentBase<SEValue> {
    @SEComponentField(name = "value", required = true)
    public SEStringField value;

    @SEComponentField(name = "url", required = false)
    public SEStringField url;

    @SEComponentField(name = "code", required = false)
    public SEStringField code;

    public SEValue(Context context) {
        super(context);
    }

    public static SEValue newValueInstance(Context context){
        // The cast assumes the raw resource describes an SEValue; this instance comes from that
        // resource rather than from document JSON.
        return (SEValue) SEComponentBase.createNonFieldComponentFromResource(context, R.raw.se_default_value);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[] { value, url, code };
    }

    public void setValueField(SEStringField field) {
        // A null argument is stored and then throws NullPointerException at setOwnerComponent, so
        // no modification is reported.
        this.value = field;
        this.value.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setUrlField(SEStringField field) {
        this.url = field;
        this.url.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setCodeField(SEStringField field) {
        this.code = field;
        this.code.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEStringField getCodeField() {
        return code;
    }

    public SEStringField getUrlField() {
        return url;
    }

    public SEStringField getValueField() {
        return value;
    }
}
