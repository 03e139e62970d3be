/*
 * Pairs a coordinate string with a flag telling whether it counts as local. One entry of
 * CheckLocalCoordinateResult.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalCoordinateResult {
    private String coordinate;
    /**
     * This is a boxed Boolean, so it is null when the key is absent. Unboxing
     * getIsLocalCoordinate() into a boolean then throws NullPointerException.
     */
    private Boolean isLocalCoordinate;

    public String getCoordinate() {
        return coordinate;
    }

    public Boolean getIsLocalCoordinate() {
        return isLocalCoordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setIsLocalCoordinate(Boolean isLocalCoordinate) {
        this.isLocalCoordinate = isLocalCoordinate;
    }

}
