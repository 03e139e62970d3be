/*
 * Holds two string lists, items and query, from an autocomplete response. Unknown keys are
 * ignored.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NMapAutoCompleteResult {
    /**
     * Neither list has an initializer, so either is null when its key is absent.
     */
    private ArrayList<String> items;
    private ArrayList<String> query;

    public ArrayList<String> getItems() {
        return items;
    }

    public ArrayList<String> getQuery() {
        return query;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setQuery(ArrayList<String> query) {
        this.query = query;
    }
}
