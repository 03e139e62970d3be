/*
 * Setter and getter pair for meta information exchanged as a JSONObject.
 */
package com.navercorp.android.smarteditor.document;

import org.json.JSONObject;

public interface SEMetaInfoListener {
    void setMetaInfo(JSONObject metaObject);

    JSONObject getMetaInfo();
}
