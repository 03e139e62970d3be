package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One place of the Google nearby search answer: its name, neighbourhood, position and id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleSearchPlaceResult {

	private String name;
	private String vicinity;
	private Geometry geometry;
	@JsonProperty("place_id")
	private String placeId;

	public String getName() {
		return name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public String getPlaceId() {
		return placeId;
	}

	/** The "geometry" object of a Google place. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Geometry {
		private Location location;

		public Location getLocation() {
			return location;
		}
	}

	/** The "location" of a Google place's geometry. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Location {
		private double lat;
		private double lng;

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}
}
