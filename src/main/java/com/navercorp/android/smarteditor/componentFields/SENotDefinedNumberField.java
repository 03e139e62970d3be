/*
 * A Number field for internal keys. It reads exactly like SENumberField and then asserts that the
 * key starts with "_". SEImageUrlFields picks this type for width and height keys carrying that
 * prefix.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SENotDefinedNumberField extends SENumberField implements SENotDefinedField{

    public SENotDefinedNumberField(Context context, JSONObject jsonObject, String keyName, boolean isRequired) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        super(context, jsonObject, keyName, isRequired);
        // Runs after the value has been read, so a key without the prefix fails with an
        // AssertionError only after parsing.
        verifyKeyNamePrefix();
    }

    @Override
    public void verifyKeyNamePrefix() {
        Checker.checkPrefix(keyName);
    }
}
