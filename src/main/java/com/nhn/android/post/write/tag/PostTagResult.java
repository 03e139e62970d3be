/*
 * A Jackson-bound holder for the autocomplete response that ignores unknown fields.
 */
package com.nhn.android.post.write.tag;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.ArrayUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostTagResult {
    private String[][][][] items;
    private String[] query;

    public void setQuery(String[] aQuery) {
        // ArrayUtils.clone makes a shallow copy and keeps null as null. The getters return the
        // stored arrays as they are.
        this.query = ArrayUtils.clone(aQuery);
    }

    public void setItems(String[][][][] items) {
        this.items = ArrayUtils.clone(items);
    }

    public String[][][][] getItems() {
        return items;
    }

    public String[] getQuery() {
        return query;
    }
}
