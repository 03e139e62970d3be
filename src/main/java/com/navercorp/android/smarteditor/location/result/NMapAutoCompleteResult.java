/*
 * Holds two string lists from an autocomplete reply, items and query. Unknown JSON keys are
 * skipped, and either list is null when its key is absent.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NMapAutoCompleteResult {
	private ArrayList<String> items;
	private ArrayList<String> query;
	public ArrayList<String> getItems() {
		return items;
	}
	public ArrayList<String> getQuery() {
		return query;
	}
	public void setItems(ArrayList<String> items) {
		this.items = items;
	}
	public void setQuery(ArrayList<String> query) {
		this.query = query;
	}
	
}
