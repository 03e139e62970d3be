/*
 * Holds the options sent for a location attachment: place details, zoom, and separate map-center
 * and marker coordinates. The attachment constructor copies everything from a LocationAttach,
 * while the empty constructor and the setters let the same class be filled from the options map by
 * PostAttachParamOptions.makePostOptionFromMap; unknown keys in that map are ignored.
 */
package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.write.attach.LocationAttach;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationAttachParamOptions extends PostAttachParamOptions {

    private String locationType;
    private String thumbnailUrl;
    private String placeId;
    private String title;
    private String address;
    private int zoomLevel;
    /**
     * Center and marker coordinates are separate properties, so an instance read from a map can be
     * centered somewhere other than its marker.
     */
    private double centerLongitude;
    private double centerLatitude;
    private double markerLongitude;
    private double markerLatitude;
    /**
     * Filled from the map type of the LocationAttach; this is separate from the attachment type
     * string held by AttachParam.
     */
    private String type;

    public LocationAttachParamOptions() {
        super();
    }

    public LocationAttachParamOptions(LocationAttach locationAttach) {
        this.locationType = locationAttach.getLocationType();
        this.thumbnailUrl = locationAttach.getThumbnailUrl();
        this.placeId = locationAttach.getPlaceId();
        // The attachment's map title is stored under title.
        this.title = locationAttach.getMapTitle();
        this.address = locationAttach.getAddress();
        this.zoomLevel = locationAttach.getZoomLevel();
        // Center and marker both take the attachment's single longitude and latitude, so a newly
        // built location starts with the map centered on its marker: longitude 127.0 and latitude
        // 37.5 give both pairs those values.
        this.centerLongitude = locationAttach.getLongitude();
        this.centerLatitude = locationAttach.getLatitude();
        this.markerLongitude = locationAttach.getLongitude();
        this.markerLatitude = locationAttach.getLatitude();
        this.type = locationAttach.getMapType();
    }

    public String getAddress() {
        return address;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public String getLocationType() {
        return locationType;
    }

    public double getMarkerLatitude() {
        return markerLatitude;
    }

    public double getMarkerLongitude() {
        return markerLongitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCenterLatitude(double centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public void setCenterLongitude(double centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setMarkerLatitude(double markerLatitude) {
        this.markerLatitude = markerLatitude;
    }

    public void setMarkerLongitude(double markerLongitude) {
        this.markerLongitude = markerLongitude;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

}
