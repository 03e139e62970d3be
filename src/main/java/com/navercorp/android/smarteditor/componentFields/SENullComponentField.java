package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SENullComponentField extends SEComponentBase<SENullComponentField> {

    /**
     * keyName and required are taken directly from the arguments rather than read from any JSON.
     */
    public SENullComponentField(Context context, String keyName, boolean isRequired) {
        super(context);
        this.keyName = keyName;
        this.required = isRequired;
    }

    @Override
    public String toString() {
        return keyName + " is " + SENullComponentField.class.getSimpleName();
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{};
    }

    @Override
    public SENullComponentField parse(Context context, JSONObject componentJson) throws JSONException, SEFieldParseException {
        return null;
    }

    @Override
    public JSONObject toJson(boolean lightWeight) throws JSONException, SEFieldParseException {
        return null;
    }
}
