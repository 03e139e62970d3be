/*
 * Holds a text search response: a status, a list of GoogleTextSearchResult entries and an optional
 * next-page token. Unknown keys are ignored.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GMapTextSearchResult {


    /**
     * Bound from the snake_case key next_page_token; it stays null when absent.
     */
    @JsonProperty("next_page_token")
    private String nextPageToken;

    private String status;
    /**
     * There is no initializer, so results is null when the key is missing. Keep the ItemType value
     * in step with the element type.
     */
    @ItemType(value = GoogleTextSearchResult.class)
    private ArrayList<GoogleTextSearchResult> results;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<GoogleTextSearchResult> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setResults(ArrayList<GoogleTextSearchResult> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
