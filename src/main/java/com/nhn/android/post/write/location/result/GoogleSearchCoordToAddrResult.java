/*
 * Jackson maps the answer's "formatted_address" key onto the single field, and through
 * ignoreUnknown skips every other key the answer carries.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One address of the Google reverse geocoding answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleSearchCoordToAddrResult {

	@JsonProperty("formatted_address")
	private String formattedAddress;

	public String getFormattedAddress() {
		return formattedAddress;
	}
}
