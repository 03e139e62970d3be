/*
 * Holds an autocomplete response as a four-level string array of items plus a query array, which
 * the presenter reads.
 */
package com.navercorp.android.smarteditor.hashtag;

public class SEHashAutoCompleteVO {

    private String[][][][] items;

    private String[] query;

    public String[][][][] getItems() {
        return items;
    }

    public String[] getQuery() {
        return query;
    }

    public void setItems(String[][][][] items) {
        this.items = items;
    }

    public void setQuery(String[] query) {
        this.query = query;
    }
}
