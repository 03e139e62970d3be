/*
 * Holds a parsed text-search reply with a status, an optional next-page token and a list of result
 * items, and ignores unknown JSON keys. Unlike the place-search holder, it has no attributions
 * field and no toString.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.navercorp.android.smarteditor.location.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GMapTextSearchResult {
	
	@JsonProperty("next_page_token")
	private String nextPageToken;
	private String status;
	
	/**
	 * ItemType names GoogleTextSearchResult as the element class of the results list.
	 */
	@ItemType(value=GoogleTextSearchResult.class)
	private ArrayList<GoogleTextSearchResult> results;
	
	public String getNextPageToken() {
		return nextPageToken;
	}
	
	public ArrayList<GoogleTextSearchResult> getResults() {
		return results;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}
	
	public void setResults(ArrayList<GoogleTextSearchResult> results) {
		this.results = results;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
}
