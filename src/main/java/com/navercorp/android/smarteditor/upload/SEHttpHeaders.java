/*
 * Collects HTTP header name/value pairs through put and hands them out as a copy, emptying itself
 * each time they are read.
 */
package com.navercorp.android.smarteditor.upload;

import java.util.HashMap;
import java.util.Map;

public class SEHttpHeaders {

    private Map<String, String> headers = new HashMap<String, String>();

    private SEHttpHeaders() {

    }

    public static SEHttpHeaders newInstance() {
        return new SEHttpHeaders();
    }

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>(this.headers);

        // Clearing after the copy makes each read one-shot, so a second getHeaders call returns an
        // empty map unless put runs again.
        clear();

        return headers;
    }

    private void clear() {
        headers.clear();
    }

}
