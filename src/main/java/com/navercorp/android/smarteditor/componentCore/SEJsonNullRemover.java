/*
 * Builds a deep copy of a JSONObject with null entries removed at every level. Objects drop keys
 * whose value is null, arrays drop null elements and close the gap, and nested objects and arrays
 * are cleaned recursively. For example, {"a":null,"b":[1,null,{"c":null}]} becomes {"b":[1,{}]};
 * containers that become empty are kept.
 */
package com.navercorp.android.smarteditor.componentCore;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SEJsonNullRemover {
    private JSONObject json = null;

    public SEJsonNullRemover(JSONObject json) throws JSONException {
        // Cleaning happens once, in the constructor, and get() returns that prebuilt copy; the
        // input object itself is never modified.
        this.json = removeNulls(json);
    }

    public static JSONObject fromString(String json) throws JSONException {
        return new SEJsonNullRemover(new JSONObject(json)).get();
    }

    private JSONObject removeNulls(JSONObject json) throws JSONException {
        JSONObject newJson = new JSONObject();
        Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            // isNull is true for JSONObject.NULL values, so those keys are left out of the copy.
            if (json.isNull(key)) {
                continue;
            }

            Object value = json.get(key);
            if (value instanceof JSONArray) {
                value = removeNulls((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = removeNulls((JSONObject) value);
            }
            newJson.put(key, value);
        }
        return newJson;
    }

    private JSONArray removeNulls(JSONArray jsonArray) throws JSONException {
        JSONArray newJsonArray = new JSONArray();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Skipping shifts later elements down: [1,null,2] becomes [1,2].
            if (jsonArray.isNull(i)) {
                continue;
            }
            Object value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                value = removeNulls((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = removeNulls((JSONObject) value);
            }
            newJsonArray.put(value);
        }
        return newJsonArray;
    }

    public JSONObject get() {
        return json;
    }
}
