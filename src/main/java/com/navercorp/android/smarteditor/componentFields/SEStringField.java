/*
 * Plain string field: the JSON value must be a String and is stored and written unchanged. One
 * constructor builds it straight from a value without parsing; the other parses it from JSON
 * through the base initField. asColor reads the stored text as an Android color.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;
import android.graphics.Color;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SEStringField extends SEPrimitiveField<String> {

    /**
     * Builds the field from a value with no JSON; init still runs setFieldValue and notifies the
     * default owner.
     */
    public SEStringField(String keyName, String fieldValue, boolean required) {
        super(keyName, fieldValue, required);
    }

    public SEStringField(Context context, JSONObject jsonObject, String keyName, boolean required) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        super(context, jsonObject, keyName, required);
    }

    /**
     * Normalizes the text with SEUtils.makeParsableColorFormat, then Color.parseColor, which
     * throws IllegalArgumentException for text it cannot parse.
     */
    public int asColor() {
        return Color.parseColor(SEUtils.makeParsableColorFormat(fieldValue()));
    }

    @Override
    protected Class valueType() {
        return String.class;
    }

    @Override
    public String fieldValue() {
        return super.fieldValue();
    }

    @Override
    public void setFieldValue(String fieldValue) {
        super.setFieldValue(fieldValue);
    }
}
