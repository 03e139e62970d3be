/*
 * Holds a parsed place-search reply: attribution strings, a paging token, a status and the list of
 * place results. Unknown JSON keys are ignored. The two snake_case keys are mapped onto camel-case
 * fields through their JsonProperty names.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.navercorp.android.smarteditor.location.tools.deserializer.ItemType;

import java.util.ArrayList;
import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GMapSearchPlaceResult {
	
	@JsonProperty("html_attributions")
	private String[] htmlAttributions;
	
	/**
	 * Token for asking for a further page of results; it stays null when the reply carries none.
	 */
	@JsonProperty("next_page_token")
	private String nextPageToken;
	
	private String status;
	
	@ItemType(GoogleSearchPlaceResult.class)
	private ArrayList<GoogleSearchPlaceResult> results;

	/**
	 * Arrays.toString is used so that the attribution contents print rather than the array
	 * reference; nextPageToken is not part of the output.
	 */
	@Override
	public String toString() {
		return "GMapSearchPlaceResult [html_attributions="
				+ Arrays.toString(htmlAttributions) + ", status=" + status
				+ ", results=" + results + "]";
	}
	
	public String[] getHtmlAttributions() {
		return htmlAttributions;
	}
	
	public String getNextPageToken() {
		return nextPageToken;
	}
	
	public ArrayList<GoogleSearchPlaceResult> getResults() {
		return results;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setHtmlAttributions(String[] htmlAttributions) {
		this.htmlAttributions = htmlAttributions;
	}
	
	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}
	
	public void setResults(ArrayList<GoogleSearchPlaceResult> results) {
		this.results = results;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

}
