/*
 * Jackson-bound response holding a status string and a nested Result whose only field is the
 * isLink flag; unknown JSON properties are ignored at both levels.
 */
package com.nhn.android.post.write.metainfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkResult {

	private Result result;
	private String resultStatus;

	public Result getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Result {
		/**
		 * Maps the JSON key "isLink"; from the accessors isLink and setLink alone, Jackson would
		 * name the property "link".
		 */
		@JsonProperty("isLink")
		private boolean isLink;

		public boolean isLink() {
			return isLink;
		}

		public void setLink(boolean isLink) {
			this.isLink = isLink;
		}

	}
}
