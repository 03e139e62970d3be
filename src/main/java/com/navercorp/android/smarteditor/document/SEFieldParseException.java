/*
 * Exception that carries the reason for a parse failure, the JSON key involved and a
 * pretty-printed copy of the JSON being read; toString builds a message from these.
 */
package com.navercorp.android.smarteditor.document;

import org.json.JSONException;
import org.json.JSONObject;

public class SEFieldParseException extends Exception {
    public Reason reason;
    public String keyName;
    public String json;

    public SEFieldParseException(String keyName, JSONObject jsonObject, Reason reason) {
        this.keyName = keyName;
        this.reason = reason;
        try {
            // Indented by two spaces and captured at construction, so later changes to the
            // JSONObject do not show in the message; if formatting fails, a fixed placeholder is
            // stored instead.
            this.json = jsonObject.toString(2);
        } catch (JSONException e1) {
            e1.printStackTrace();
            this.json = "[Invalid JSON]";
        }
    }

    @Override
    public String toString() {
        // Only the first three reasons put keyName in the message; a null reason returns "Unknown"
        // without the JSON.
        if (reason == Reason.fieldIsRequied) {
            return "SEFieldParseException: " + keyName + " field is required\n" + json;
        } else if (reason == Reason.invalidType) {
            return "SEFieldParseException: " + keyName + " field is invalidType\n" + json;
        } else if (reason == Reason.canNotBeSuchType) {
            return "SEFieldParseException: " + keyName + " field is canNotBeSuchType\n" + json;
        } else if (reason == Reason.fieldsCountMismatch) {
            return "SEFieldParseException: fieldsCountMismatch\n" + json;
        } else if (reason == Reason.imageUrlNotFound) {
            return "SEFieldParseException: imageUrlNotFound\n" + json;
        } else if (reason == Reason.invalidValue) {
            return "SEFieldParseException: invalidValue\n" + json;
        } else {
            return "Unknown";
        }
    }

    public enum Reason {
        fieldIsRequied,
        invalidType,
        canNotBeSuchType,
        fieldsCountMismatch,
        imageUrlNotFound,
        invalidValue,
    }
}
