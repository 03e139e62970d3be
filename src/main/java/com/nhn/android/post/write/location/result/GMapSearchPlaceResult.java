/*
 * Holds a place search response: status, result list, attribution strings and a token for the next
 * page. Unknown JSON keys are skipped.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.tools.deserializer.ItemType;

import java.util.ArrayList;
import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GMapSearchPlaceResult {

    @JsonProperty("html_attributions")
    private String[] htmlAttributions;
    /**
     * This field is filled from the next_page_token key. It is null when the response has no
     * further page.
     */
    @JsonProperty("next_page_token")
    private String nextPageToken;
    private String status;
    /**
     * results is null when the key is absent. The ItemType value must stay equal to the element
     * type.
     */
    @ItemType(value = GoogleSearchPlaceResult.class)
    private ArrayList<GoogleSearchPlaceResult> results;


    /**
     * toString leaves out nextPageToken and prints the array through Arrays.toString, so its
     * contents show rather than an array identity.
     */
    @Override
    public String toString() {
        return "GMapSearchPlaceResult [html_attributions=" + Arrays.toString(htmlAttributions) + ", status=" + status + ", results=" + results + "]";
    }

    public String[] getHtmlAttributions() {
        return htmlAttributions;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<GoogleSearchPlaceResult> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setHtmlAttributions(String[] htmlAttributions) {
        this.htmlAttributions = htmlAttributions;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setResults(ArrayList<GoogleSearchPlaceResult> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
