/*
 * Fills a component's @SEComponentField fields from a JSONObject by reflection. parse walks the
 * declared fields and skips those without the annotation or not accepted by isTargeted. It then
 * picks a helper by the field's declared type; each helper builds a new field object from the JSON
 * key named in the annotation, links it to the component with setOwnerComponent and assigns it. In
 * merge mode, keys absent from the JSON leave the existing field value in place. Unsupported field
 * types and reflection failures raise AssertionError rather than a parse exception.
 */
package com.navercorp.android.smarteditor.document;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedBooleanField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedNumberField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SESpannedField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEScrapDocData;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class SEFieldParser {
    private SEComponentBase targetComponent;
    private JSONObject jsonObject;
    /**
     * When true, parse touches only fields whose key is present, so partial JSON updates a
     * component. When false, every targeted field is rebuilt, and a missing key is left to the
     * field's constructor and its required flag.
     */
    private boolean merge;

    public SEFieldParser(SEComponentBase component, JSONObject jsonObj, boolean merge) {
        this.targetComponent = component;
        this.jsonObject = jsonObj;
        this.merge = merge;
    }

    public JSONObject parse(Context context) throws JSONException, SEUnknownComponentException, SEFieldParseException {
        try {
            for (Field field : targetComponent.getClass().getDeclaredFields()) {
                Class<?> fType = field.getType();
                SEComponentField seComponentField = field.getAnnotation(SEComponentField.class);
                if (seComponentField == null) {
                    continue;
                }
                boolean exist = jsonObject.has(seComponentField.name());
                // Example: with merge true and no "title" key, doParse is false and the field
                // keeps its value; with merge false it is true, and the field is rebuilt even
                // without the key.
                boolean doParse = !(this.merge && !exist);
                boolean isTargeted = SEField.Utils.isTargeted(context, seComponentField);
                if (doParse && isTargeted) {
                    // Apart from the SEComponentBase test, every branch compares the declared type
                    // exactly, so a subclass of one of these field classes is not matched by that
                    // branch.
                    if (fType.equals(SEScrapDocData.class)) {
                        parseScrapDocData(context, seComponentField, field);
                    } else if (fType.equals(SEImageUrlFields.class)) {
                        parseImageUrlFields(context, seComponentField, field);
                    } else if (fType.equals(SEStringField.class)) {
                        parseStringField(context, seComponentField, field);
                    } else if (fType.equals(SEComponentArrayField.class)) {
                        parseArrayField(context, seComponentField, field);
                    } else if (SEComponentBase.class.isAssignableFrom(fType)) {
                        // Component fields must list their allowed ctypes in the annotation; the
                        // verification message names the component class, the field type and the
                        // key.
                        SEUtils.verify(seComponentField.ctypes().length > 0, "Should define valid ctypes for " + targetComponent.getClass().getSimpleName() + "/" + fType.getSimpleName() + "/" + seComponentField.name());
                        parseComponentField(context, seComponentField, field);
                    } else if (fType.equals(SESpannedField.class)) {
                        parseSpannedField(context, seComponentField, field);
                    } else if (fType.equals(SEBooleanField.class)) {
                        parseBooleanField(context, seComponentField, field);
                    } else if (fType.equals(SENumberField.class)) {
                        parseNumberField(context, seComponentField, field);
                    } else if (fType.equals(SENotDefinedStringField.class)) {
                        parseNotDefinedStringField(context, seComponentField, field);
                    } else if (fType.equals(SENotDefinedBooleanField.class)) {
                        parseNotDefinedBooleanField(context, seComponentField, field);
                    } else if (fType.equals(SENotDefinedNumberField.class)) {
                        parseNotDefinedNumberField(context, seComponentField, field);
                    } else {
                        // Any annotated, targeted field of a type not listed above stops parsing
                        // here.
                        throw new AssertionError("Invalid Field Type : " + fType.toString());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new AssertionError("Parser is invalid");
        }

        // Returns the JSONObject it was given.
        return jsonObject;
    }

    private void parseScrapDocData(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        // Each helper builds the field object from jsonObject under the annotation's name and
        // required flag, and stores what setOwnerComponent returns, replacing any previous field
        // object.
        field.set(targetComponent, new SEScrapDocData(context, jsonObject, seComponentField.name(), seComponentField.required()).setOwnerComponent(targetComponent));
    }

    private void parseSpannedField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        field.set(targetComponent, new SESpannedField(context, jsonObject, seComponentField.name(), seComponentField.required()).setOwnerComponent(targetComponent));
    }

    private void parseComponentField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        // Delegates to SEComponentBase.createFieldComponent with the annotation's ctypes, so the
        // concrete component class is chosen there.
        field.set(targetComponent, SEComponentBase.createFieldComponent(context, jsonObject, seComponentField.name(), seComponentField.required(), seComponentField.ctypes()).setOwnerComponent(targetComponent));
    }

    private void parseArrayField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        // Also passes the annotation's topLevel flag to the array field.
        field.set(targetComponent, new SEComponentArrayField<>(context, jsonObject, seComponentField.name(), seComponentField.required(), seComponentField.topLevel()).setOwnerComponent(targetComponent));
    }

    private void parseStringField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        field.set(targetComponent, new SEStringField(context, jsonObject, seComponentField.name(), seComponentField.required()).setOwnerComponent(targetComponent));
    }

    private void parseBooleanField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        field.set(targetComponent, new SEBooleanField(context, jsonObject, seComponentField.name(), seComponentField.required()).setOwnerComponent(targetComponent));
    }

    private void parseNumberField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        field.set(targetComponent, new SENumberField(context, jsonObject, seComponentField.name(), seComponentField.required()).setOwnerComponent(targetComponent));
    }

    private void parseNotDefinedStringField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        field.set(targetComponent, new SENotDefinedStringField(context, jsonObject, seComponentField.name(), seComponentField.required()).setOwnerComponent(targetComponent));
    }

    private void parseNotDefinedBooleanField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        field.set(targetComponent, new SENotDefinedBooleanField(context, jsonObject, seComponentField.name(), seComponentField.required()).setOwnerComponent(targetComponent));
    }

    private void parseNotDefinedNumberField(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        field.set(targetComponent, new SENotDefinedNumberField(context, jsonObject, seComponentField.name(), seComponentField.required()).setOwnerComponent(targetComponent));
    }

    private void parseImageUrlFields(Context context, SEComponentField seComponentField, Field field) throws JSONException, SEFieldParseException, IllegalAccessException, SEUnknownComponentException {
        // Image URL fields read three keys, listed in names() as URL, width and height in that
        // order; any other count fails with fieldsCountMismatch under the key name "imageUrls".
        if (seComponentField.names().length != 3) {
            throw new SEFieldParseException("imageUrls", jsonObject, SEFieldParseException.Reason.fieldsCountMismatch);
        }
        String imageUrlName = seComponentField.names()[0];
        String widthName = seComponentField.names()[1];
        String heightName = seComponentField.names()[2];
        // Unlike the other helpers, this one passes the component to the constructor as well as
        // setting it as owner.
        field.set(targetComponent, new SEImageUrlFields(context, targetComponent, jsonObject, imageUrlName, widthName, heightName).setOwnerComponent(targetComponent));
    }
}
