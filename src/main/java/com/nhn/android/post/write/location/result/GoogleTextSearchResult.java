package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One place of the Google text search answer: its name, full address, position and id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleTextSearchResult {

	private String name;
	@JsonProperty("formatted_address")
	private String formattedAddress;
	private GoogleSearchPlaceResult.Geometry geometry;
	@JsonProperty("place_id")
	private String placeId;

	public String getName() {
		return name;
	}

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public GoogleSearchPlaceResult.Geometry getGeometry() {
		return geometry;
	}

	public String getPlaceId() {
		return placeId;
	}
}
