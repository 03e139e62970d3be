/*
 * Holds the removeFollow reply as Jackson binds it: a resultStatus string and a nested result
 * whose flag says whether the follow was removed. Extra fields in the reply are ignored.
 */
package com.nhn.android.post.home.follow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoveFollowStatusResult {
    private RemoveFollowStatusResultInner result;
    private String resultStatus;

    public RemoveFollowStatusResultInner getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResult(RemoveFollowStatusResultInner result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class RemoveFollowStatusResultInner {
        /**
         * Pins the key "isUnFollowed"; the getter and setter alone would bind "unFollowed", and a
         * missing key leaves the primitive false.
         */
        @JsonProperty("isUnFollowed")
        private boolean isUnFollowed;

        public boolean isUnFollowed() {
            return isUnFollowed;
        }

        public void setUnFollowed(boolean isUnFollowed) {
            this.isUnFollowed = isUnFollowed;
        }
    }
}
