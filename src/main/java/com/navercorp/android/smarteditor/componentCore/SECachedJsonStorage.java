/*
 * Holds two cached JSON objects, one for output that includes not-defined keys and one for output
 * that omits them; the includeNotDefined flag picks the slot. markAsDirty clears both, so reads
 * return null until a new object is put.
 */
package com.navercorp.android.smarteditor.componentCore;

import org.json.JSONObject;

public class SECachedJsonStorage {

    private class Storage {
        private JSONObject jsonObject = null;

        public JSONObject getCachedJson() {
            return jsonObject;
        }

        public void markAsDirty() {
            jsonObject = null;
        }

        public JSONObject putJsonToCache(JSONObject newJsonObject) {
            jsonObject = newJsonObject;
            return jsonObject;
        }
    }

    private Storage storage = new Storage();
    private Storage storageForNotDefined = new Storage();

    public SECachedJsonStorage() {
        super();
    }

    public void markAsDirty() {
        storage.markAsDirty();
        storageForNotDefined.markAsDirty();
    }

    /**
     * Returns null when the chosen slot was never filled or was cleared by markAsDirty.
     */
    public JSONObject getCachedJson(boolean includeNotDefined) {
        if (includeNotDefined) {
            return storageForNotDefined.getCachedJson();
        } else {
            return storage.getCachedJson();
        }
    }

    /**
     * Returns the stored object itself, so a caller can store and return it in one expression.
     */
    public JSONObject putJsonToCache(JSONObject newJsonObject, boolean includeNotDefined) {
        if (includeNotDefined) {
            return storageForNotDefined.putJsonToCache(newJsonObject);
        } else {
            return storage.putJsonToCache(newJsonObject);
        }
    }
}
