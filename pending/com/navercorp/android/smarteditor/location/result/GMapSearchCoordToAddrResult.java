/*
 * Holds the parsed reply of a coordinate-to-address lookup, which is a status string plus a list
 * of address results. JSON keys that the class does not declare are skipped instead of failing the
 * parse.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.location.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GMapSearchCoordToAddrResult {
	private String status;
	
	/**
	 * The annotation names GoogleSearchCoordToAddrResult as the element class of this list.
	 */
	@ItemType(GoogleSearchCoordToAddrResult.class)
	private ArrayList<GoogleSearchCoordToAddrResult> results;

	@Override
	public String toString() {
		return "GMapSearchCoordToAddrResult [status=" + status + ", results="
				+ results + "]";
	}
	
	public ArrayList<GoogleSearchCoordToAddrResult> getResults() {
		return results;
	}

	public String getStatus() {
		return status;
	}

	public void setResults(ArrayList<GoogleSearchCoordToAddrResult> results) {
		this.results = results;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
}
