/*
 * Holds the addFollow reply as Jackson binds it: a resultStatus string and a nested result whose
 * flag says whether the follow is now in place. Fields the server adds beyond these are ignored.
 */
package com.nhn.android.post.home.follow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddFollowStatusResult {
    private AddFollowStatusResultInner result;
    private String resultStatus;

    public AddFollowStatusResultInner getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResult(AddFollowStatusResultInner result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class AddFollowStatusResultInner {
        /**
         * Pins the JSON key to "isFollowed"; without it the private field is not picked up and the
         * getter and setter would bind the key "followed" instead.
         */
        @JsonProperty("isFollowed")
        private boolean isFollowed;

        public boolean isFollowed() {
            return isFollowed;
        }

        public void setFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }
    }
}
