/*
 * Collects header name and value pairs for one request; reading them returns a copy and empties
 * this holder.
 */
package com.nhn.android.post.network.upload;

import java.util.HashMap;
import java.util.Map;

public class HttpHeaders {

    private Map<String,String> headers = new HashMap<String, String>();

    private HttpHeaders() {
    }

    public static HttpHeaders newInstance() {
        return new HttpHeaders();
    }

    public void put(String name, String content){
        headers.put(name, content);
    }

    /**
     * This is a one-shot read: a second call returns an empty map unless put is called again in
     * between.
     */
    public Map<String,String> getHeaders() {
        Map<String,String> copyHeaders = new HashMap<String, String>(headers);
        clear();
        return copyHeaders;
    }

    private void clear() {
        headers.clear();
    }
}
