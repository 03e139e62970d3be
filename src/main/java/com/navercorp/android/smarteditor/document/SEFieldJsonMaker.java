/*
 * Writes a component's annotated SEField values into a given JSONObject, one field at a time.
 * appendToJson walks the declared fields, keeps those that have @SEComponentField and that
 * isTargeted accepts, and gives each SEField the maker, the JSON object and its annotation through
 * appendTo. Each field can call shouldSkipAppendToJson back to decide whether to write itself.
 */
package com.navercorp.android.smarteditor.document;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedField;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class SEFieldJsonMaker {
    private Context context;
    private SEComponentBase targetComponent;
    private JSONObject jsonObject;
    private boolean includeNotDefined;

    public SEFieldJsonMaker(Context context, SEComponentBase component, JSONObject jsonObj, boolean includeNotDefined) {
        this.context = context;
        this.targetComponent = component;
        this.jsonObject = jsonObj;
        this.includeNotDefined = includeNotDefined;
    }

    private static boolean isNotDefinedField(Class<?> fType, SEComponentField seComponentField) {
        // A field counts as not defined when its JSON name starts with "_" or its type is a
        // SENotDefinedField, e.g. the name "_tmp" on any field type.
        return (seComponentField.name().startsWith("_") || SENotDefinedField.class.isAssignableFrom(fType));
    }

    public JSONObject appendToJson() throws JSONException, SEFieldParseException {
        try {
            for (Field field : targetComponent.getClass().getDeclaredFields()) {
                Class<?> fType = field.getType();
                SEComponentField seComponentField = field.getAnnotation(SEComponentField.class);
                if (seComponentField != null && SEField.Utils.isTargeted(context, seComponentField)) {
                    if (SEField.class.isAssignableFrom(fType)) {
                        appendToJson(seComponentField, field);
                    } else {
                        new AssertionError("Invalid Field Type(SEFieldJsonMaker)");
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new AssertionError("JsonMaker is invalid");
        }
        // Returns the JSONObject that was passed in, now holding the appended keys.
        return jsonObject;
    }

    public boolean shouldSkipAppendToJson(Class<?> fType, SEComponentField seComponentField) {
        // True only when not-defined fields are excluded and this field is one of them; with
        // includeNotDefined set to true, nothing is skipped.
        return !includeNotDefined() && isNotDefinedField(fType, seComponentField);
    }

    private void appendToJson(SEComponentField seComponentField, Field field) throws IllegalAccessException, JSONException, SEFieldParseException {
        SEField targetField = (SEField) field.get(targetComponent);
        // The field's own class decides how its key and value are written.
        targetField.appendTo(this, jsonObject, seComponentField);
    }

    public boolean includeNotDefined() {
        return this.includeNotDefined;
    }
}
