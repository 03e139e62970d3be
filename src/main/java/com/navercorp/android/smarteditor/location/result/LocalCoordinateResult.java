/*
 * One coordinate check: the coordinate as text and whether it counts as local.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalCoordinateResult {
	
	private String coordinate;
	/**
	 * Boolean wrapper rather than boolean, so an unset value stays null and is distinct from true
	 * and false.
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
