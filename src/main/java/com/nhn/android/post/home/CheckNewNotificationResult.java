/*
 * Jackson-mapped result of a new-notification check: a notification count and a new-subscription
 * flag, with unknown JSON fields ignored.
 */
package com.nhn.android.post.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckNewNotificationResult {
	
	private int notificationCount;
	/**
	 * Named explicitly so the JSON key is "isNewSubscribe"; the is-prefixed accessors alone would
	 * map to "newSubscribe".
	 */
	@JsonProperty("isNewSubscribe")
	private boolean isNewSubscribe;
	
	public int getNotificationCount() {
		return notificationCount;
	}
	
	public boolean isNewSubscribe() {
		return isNewSubscribe;
	}
	
	public void setNewSubscribe(boolean isNewFeed) {
		this.isNewSubscribe = isNewFeed;
	}
	
	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}
	
}
