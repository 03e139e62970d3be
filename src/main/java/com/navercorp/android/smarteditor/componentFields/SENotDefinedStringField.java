/*
 * A String field for internal keys. The JSON constructor reads the value and then asserts that the
 * key starts with "_". Cloning is refused outright.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SENotDefinedStringField extends SEStringField implements SENotDefinedField{

    /**
     * This constructor skips the prefix check; only the JSON-reading constructor enforces it.
     */
    public SENotDefinedStringField(String keyName, String defaultValue, boolean isRequired) {
        super(keyName, defaultValue, isRequired);
    }

    public SENotDefinedStringField(Context context, JSONObject jsonObject, String keyName, boolean isRequired) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        super(context, jsonObject, keyName, isRequired);
        verifyKeyNamePrefix();
    }

    @Override
    public void verifyKeyNamePrefix() {
        Checker.checkPrefix(keyName);
    }

    @Override
    public SEStringField clone() {
        // Any SEStringField.clone call on an internal field therefore ends in an AssertionError
        // instead of producing a copy.
        throw new AssertionError(); // 내부 필드는 clone을 지원하지 않는다.
    }
}
