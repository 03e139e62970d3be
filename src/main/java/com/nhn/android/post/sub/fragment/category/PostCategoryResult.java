/*
 * A category list response bound from JSON: the PostCategory entries and a status string, with
 * unknown keys ignored. A missing result key leaves the list null, not empty.
 */
package com.nhn.android.post.sub.fragment.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostCategoryResult {

	private List<PostCategory> result;
	private String resultStatus;

	public List<PostCategory> getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResult(List<PostCategory> result) {
		this.result = result;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
}
