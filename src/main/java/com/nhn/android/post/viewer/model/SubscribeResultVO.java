/*
 * Jackson-mapped subscription result in which unknown JSON fields are ignored. The author and
 * series flags may arrive either at the top level or inside the nested subscribeCheckVO, and the
 * getters merge the two sources, with the top-level value taking priority.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscribeResultVO {

	private String result;
	private SubscribeCheckVO subscribeCheckVO;
	@JsonProperty("isSubscribeAuthor")
	private Boolean isSubscribeAuthor;
	@JsonProperty("isSubscribeSeries")
	private Boolean isSubscribeSeries;

	/**
	 * A top-level flag wins when present. Otherwise the value comes from the nested
	 * subscribeCheckVO, or is null when that is not set either.
	 */
	public Boolean getIsSubscribeAuthor() {
		if (null == isSubscribeAuthor) {
			return null == this.subscribeCheckVO ? null : this.subscribeCheckVO.getIsSubscribeAuthor();
		} else {
			return isSubscribeAuthor;
		}
	}

	/**
	 * Follows the same rule as the author flag: with no top-level value and nested true, the
	 * result is true; a top-level false is returned whatever the nested value is.
	 */
	public Boolean getIsSubscribeSeries() {
		if (null == isSubscribeSeries) {
			return null == this.subscribeCheckVO ? null : this.subscribeCheckVO.getIsSubscribeSeries();
		} else {
			return isSubscribeSeries;
		}
	}

	public String getResult() {
		return result;
	}

	public SubscribeCheckVO getSubscribeCheckVO() {
		return subscribeCheckVO;
	}

	public void setIsSubscribeAuthor(Boolean isSubscribeAuthor) {
		this.isSubscribeAuthor = isSubscribeAuthor;
	}

	public void setIsSubscribeSeries(Boolean isSubscribeSeries) {
		this.isSubscribeSeries = isSubscribeSeries;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSubscribeCheckVO(SubscribeCheckVO subscribeCheckVO) {
		this.subscribeCheckVO = subscribeCheckVO;
	}
}
