/*
 * A single place search item: name, address, category, phone, thumbnail, type strings, a numeric
 * code and rank, a distance string and a position. Getters and setters copy values straight
 * through, with no checks.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchPlace {

    String adType;
    String address;
    /**
     * bestLevel and code are primitives initialised to 0, so a missing key reads as 0 and can't be
     * told apart from an explicit 0.
     */
    int bestLevel = 0;
    String category;
    int code = 0;
    /**
     * distance and exact are strings; turning either into a number or flag is left to the caller,
     * which must handle null.
     */
    String distance;
    String exact;
    /**
     * Latitude and longitude default to 0. A place without coordinates therefore reports 0, 0
     * rather than null, and callers that plot points should treat that pair with care.
     */
    double latitude = 0;
    double longitude = 0;
    String name;
    String phoneNo;
    String placeType;
    String sType;
    String thumbnail;

    public String getAdType() {
        return adType;
    }

    public String getAddress() {
        return address;
    }

    public int getBestLevel() {
        return bestLevel;
    }

    public String getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }

    public String getDistance() {
        return distance;
    }

    public String getExact() {
        return exact;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPlaceType() {
        return placeType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getsType() {
        return sType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBestLevel(int bestLevel) {
        this.bestLevel = bestLevel;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setExact(String exact) {
        this.exact = exact;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

}
