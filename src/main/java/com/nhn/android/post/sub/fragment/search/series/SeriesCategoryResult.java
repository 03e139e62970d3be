/*
 * Jackson envelope for the category request: a status string plus the list of categories, with
 * unknown fields skipped.
 */
package com.nhn.android.post.sub.fragment.search.series;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeriesCategoryResult {

	private String resultStatus;
	/**
	 * Null when the response has no result field.
	 */
	private List<SeriesCategory> result;

	public List<SeriesCategory> getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResult(List<SeriesCategory> result) {
		this.result = result;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

}
