/*
 * Generic base for a document field that holds one JSON value of a fixed Java type under a key.
 * Reading goes through initField: it checks that a required key is present, checks the raw value's
 * class against valueType(), removes the key from the source object, converts the value with
 * transformedValueOnRead and stores it through init. Writing goes through appendTo: it puts
 * transformedValueOnWrite's result under keyName unless the maker asks to skip. A required field
 * with a null value throws, and an optional one with a null value is left out. Every value change
 * passes through setFieldValue, which notifies the owner component.
 */
package com.navercorp.android.smarteditor.componentFields;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEOwnerComponent;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldJsonMaker;
import com.navercorp.android.smarteditor.document.SEFieldParseException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SEPrimitiveField<ValueT> implements SEField {

    /**
     * JSON key used both to read the value in initField and to write it in appendTo.
     */
    public String keyName = null;
    /**
     * When true, a missing key on read and a null value on write both raise SEFieldParseException
     * with Reason.fieldIsRequied.
     */
    public boolean required = false;

    /**
     * Starts as an SENullOwnerComponent, so setFieldValue can notify an owner even before
     * setOwnerComponent is called; field initializers run before the constructor bodies that call
     * init.
     */
    protected SEOwnerComponent ownerComponent = new SENullOwnerComponent();

    private ValueT fieldValue = null;

    /**
     * Leaves keyName null, required false and the value null.
     */
    protected SEPrimitiveField(Context context) {

    }

    /**
     * Parses at once, so subclass overrides of valueType and transformedValueOnRead run during
     * this super call, before the subclass's own field initializers.
     */
    public SEPrimitiveField(Context context, JSONObject jsonObject, String keyName, boolean required) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        initField(context, jsonObject, keyName, required);
    }

    protected SEPrimitiveField(String keyName, ValueT fieldValue, boolean required) {
        init(keyName, fieldValue, required);
    }

    protected void init(String keyName, ValueT fieldValue, boolean required) {
        this.keyName = keyName;
        this.required = required;
        setFieldValue(fieldValue);
    }

    @Override
    public SEField initField(Context context, JSONObject jsonObject, String keyName, boolean required) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // Fails when a required key is absent, before any type check.
        if (required && !jsonObject.has(keyName)) {
            throw new SEFieldParseException(keyName, jsonObject, SEFieldParseException.Reason.fieldIsRequied);
        }

        // opt gives null for an absent key, so an absent optional key skips the type check and
        // ends up as a null value; an explicit JSON null comes back as JSONObject.NULL and must
        // pass the class check.
        Object fieldObject = jsonObject.opt(keyName);
        // Example: with valueType String, "abc" passes, while the number 5 (an Integer) throws
        // with Reason.invalidType.
        if (fieldObject != null && !valueType().isAssignableFrom(fieldObject.getClass())) {
            throw new SEFieldParseException(keyName, jsonObject, SEFieldParseException.Reason.invalidType);
        }

        // remove both returns the value and deletes the key from the caller's jsonObject, so after
        // parsing the key is no longer in the source object.
        init(keyName, transformedValueOnRead(context, jsonObject.remove(keyName)), required);

        return this;
    }

    @Override
    public JSONObject appendTo(SEFieldJsonMaker fieldJsonMaker, JSONObject json, SEComponentField seComponentField) throws JSONException, SEFieldParseException {

        // When the maker says to skip this field class for this annotation, json is returned
        // untouched, even for a required field.
        if (fieldJsonMaker.shouldSkipAppendToJson(this.getClass(), seComponentField)) {
            return json;
        }

        // Required with a null value throws; required or optional with a value writes it; optional
        // with a null value writes no key at all.
        if (this.required) {
            if (fieldValue == null) {
                throw new SEFieldParseException(keyName, json, SEFieldParseException.Reason.fieldIsRequied);
            }
            // The maker's includeNotDefined flag is passed through as the write transform's
            // boolean argument.
            json.put(keyName, transformedValueOnWrite(fieldJsonMaker.includeNotDefined()));
        } else if (fieldValue != null) {
            json.put(keyName, transformedValueOnWrite(fieldJsonMaker.includeNotDefined()));
        }

        return json;
    }

    /**
     * Notifies the owner on every call, even when the new value equals the old one.
     */
    protected void setFieldValue(ValueT fieldValue) {
        this.fieldValue = fieldValue;
        ownerComponent.onComponentIsModified();
    }

    protected ValueT fieldValue() {
        return this.fieldValue;
    }

    public boolean isNull() {
        return this.fieldValue == null;
    }

    /**
     * Class the raw JSON value must be an instance of; it can differ from ValueT when the read
     * transform converts the value.
     */
    protected abstract Class valueType();

    @Override
    public SEField setOwnerComponent(SEOwnerComponent obj) {
        this.ownerComponent = obj;
        return this;
    }

    /**
     * Default is an unchecked cast of the raw JSON value; subclasses override it to convert.
     */
    protected ValueT transformedValueOnRead(Context context, Object fieldValue) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        return (ValueT) fieldValue;
    }

    /**
     * Default writes the stored value unchanged and ignores the flag.
     */
    protected Object transformedValueOnWrite(boolean build) throws JSONException, SEFieldParseException {
        return this.fieldValue;
    }
}
