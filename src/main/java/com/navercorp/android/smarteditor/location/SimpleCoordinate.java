/*
 * Immutable, serializable map point whose constructor takes longitude before latitude, the same
 * order LocationUtils.getCoordFromResult reads from "longitude,latitude" text.
 */
package com.navercorp.android.smarteditor.location;

import java.io.Serializable;

/**
 * A point on the map, longitude first.
 */
public class SimpleCoordinate implements Serializable {
	private static final long serialVersionUID = 1L;
	private final double longitude;
	private final double latitude;

	public SimpleCoordinate(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
