/*
 * Wraps a list of LocalCoordinateResult entries, ignoring unknown JSON keys.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckLocalCoordinateResult {
    /**
     * The list starts empty, so a response without this key leaves an empty list, not null. Keep
     * the ItemType value equal to the list's element type when changing either.
     */
    @ItemType(value = LocalCoordinateResult.class)
    public ArrayList<LocalCoordinateResult> result = new ArrayList<LocalCoordinateResult>();

    public ArrayList<LocalCoordinateResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<LocalCoordinateResult> result) {
        this.result = result;
    }

}
