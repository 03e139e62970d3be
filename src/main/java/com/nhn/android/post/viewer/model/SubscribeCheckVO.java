/*
 * Holds whether the user subscribes to the author and to the series, read from JSON with unknown
 * keys ignored. Both are Boolean objects, so each stays null when the response omits it, which is
 * distinct from false.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscribeCheckVO {
    /**
     * Binds the JSON keys "isSubscribeAuthor" and "isSubscribeSeries" to these fields.
     */
    @JsonProperty("isSubscribeAuthor")
    private Boolean isSubscribeAuthor;
    @JsonProperty("isSubscribeSeries")
    private Boolean isSubscribeSeries;

    public Boolean getIsSubscribeAuthor() {
        return isSubscribeAuthor;
    }

    public Boolean getIsSubscribeSeries() {
        return isSubscribeSeries;
    }

    public void setIsSubscribeAuthor(Boolean subscribeAuthor) {
        isSubscribeAuthor = subscribeAuthor;
    }

    public void setIsSubscribeSeries(Boolean subscribeSeries) {
        isSubscribeSeries = subscribeSeries;
    }
}
