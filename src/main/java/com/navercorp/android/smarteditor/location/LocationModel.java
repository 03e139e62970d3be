/*
 * Serializable holder for a place picked on the location screen: title, address, coordinates,
 * place id, search engine code, search type, query and zoom level, each with a plain getter and
 * setter. A new instance starts with the code of SearchEngineType.NAVER and zoom level 11.
 * Latitude and longitude stay 0.0 until set. Being Serializable, the whole object can be put into
 * an Intent extra as it is.
 */
package com.navercorp.android.smarteditor.location;

import java.io.Serializable;

/**
 * A place picked on the location screen; it goes back to the editor as the extra
 * "com.nhn.android.editor.MapInfo".
 */
public class LocationModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The zoom level a place keeps unless setZoomLevel is called.
	 */
	public static final int DEFAULT_ZOOM_LEVEL = 11;

	private String title;
	private String address;
	private double latitude;
	private double longitude;
	/**
	 * The form of this id tells the engines apart: LocationUtils.isLocalPlaceId counts a
	 * non-empty, all-digit id as a domestic place.
	 */
	private String placeId;
	/**
	 * Holds the engine's code string rather than the enum, so a place whose engine is never set
	 * counts as SearchEngineType.NAVER.
	 */
	private String searchEngine = SearchEngineType.NAVER.getCode();
	private String searchType;
	private String query;
	private int zoomLevel = DEFAULT_ZOOM_LEVEL;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getSearchEngine() {
		return searchEngine;
	}

	public void setSearchEngine(String searchEngine) {
		this.searchEngine = searchEngine;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}
}
