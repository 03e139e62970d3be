/*
 * A Boolean field that is built either from a key name and a default value or by reading that key
 * from a component's JSON object. nullAsFalse gives callers a plain boolean in which a missing
 * value counts as false.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SEBooleanField extends SEPrimitiveField<Boolean> {

    public SEBooleanField(String keyName, Boolean defaultValue, boolean required) {
        super(keyName, defaultValue, required);
    }

    public SEBooleanField(Context context, JSONObject jsonObject, String keyName, boolean required) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        super(context, jsonObject, keyName, required);
    }

    @Override
    protected Class valueType() {
        return Boolean.class;
    }

    /**
     * Returns false when the value is null. isNull is checked first, so fieldValue is only unboxed
     * when it holds a Boolean. Callers can therefore test the flag without a null check of their
     * own.
     */
    public boolean nullAsFalse() {
        return !isNull() && fieldValue();
    }

    @Override
    public Boolean fieldValue() {
        return super.fieldValue();
    }

    @Override
    public void setFieldValue(Boolean value) {
        super.setFieldValue(value);
    }
}
