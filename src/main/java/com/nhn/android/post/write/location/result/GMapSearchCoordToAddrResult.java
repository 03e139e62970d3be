/*
 * Holds a status string and a list of GoogleSearchCoordToAddrResult entries for a
 * coordinate-to-address lookup, with unknown JSON keys ignored.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GMapSearchCoordToAddrResult {

    private String status;
    /**
     * There is no initializer, so results stays null when the key is absent and callers must check
     * before iterating. The ItemType value must match the element type.
     */
    @ItemType(value = GoogleSearchCoordToAddrResult.class)
    private ArrayList<GoogleSearchCoordToAddrResult> results;

    @Override
    public String toString() {
        return "GMapSearchCoordToAddrResult [status=" + status + ", results=" + results + "]";
    }

    public ArrayList<GoogleSearchCoordToAddrResult> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setResults(ArrayList<GoogleSearchCoordToAddrResult> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
