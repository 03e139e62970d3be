/*
 * Keeps suggestions in the order they are added; the getter returns the list itself, so a caller
 * that changes it changes the model.
 */
package com.nhn.android.post.write.location.searchview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions for a typed place name, each with the query that produced it.
 */
public class AutoCompleteModel {

	private final List<AutoCompleteInfo> autoCompleteInfoList = new ArrayList<AutoCompleteInfo>();

	public List<AutoCompleteInfo> getAutoCompleteInfoList() {
		return autoCompleteInfoList;
	}

	public void addAutoCompleteInfoList(AutoCompleteInfo info) {
		autoCompleteInfoList.add(info);
	}

	/**
	 * Each entry pairs the typed query with one suggested text, and both are fixed at
	 * construction.
	 */
	public static class AutoCompleteInfo {
		private final String query;
		private final String result;

		public AutoCompleteInfo(String query, String result) {
			this.query = query;
			this.result = result;
		}

		public String getQuery() {
			return query;
		}

		public String getResult() {
			return result;
		}
	}
}
