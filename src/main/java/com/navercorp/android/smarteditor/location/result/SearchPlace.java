/*
 * One place entry from a place search. It holds strings such as name, address, road address,
 * category and phone, plus a numeric code, a position and bestLevel. Unknown JSON keys are
 * ignored, and the class only stores values without deriving any.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchPlace {
	
	String adType; 
	String address; 
	String category; 
	/**
	 * distance is held as text, so callers must parse it before comparing distances.
	 */
	String distance; 
	String exact; 
	String name; 
	String phoneNo; 
	String placeType; 
	String roadAddress; 
	String thumbnail; 
	/**
	 * Its accessors are named getsType and setsType.
	 */
	String sType; 
	/**
	 * Numeric fields start at 0, so a missing code, position or bestLevel reads as 0. A real
	 * position at 0,0 therefore looks the same as an absent one.
	 */
	int code = 0; 
	double longitude = 0; 
	double latitude = 0; 
	int bestLevel = 0;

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
	
	public String getRoadAddress() {
		return roadAddress;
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
	
	public void setRoadAddress(String roadAddress) {
		this.roadAddress = roadAddress;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public void setsType(String sType) {
		this.sType = sType;
	}

}
