/*
 * Holds the checkFollowStatus reply as Jackson binds it: a resultStatus string and a nested result
 * with two flags, whether following is allowed and whether a follow already exists. Unknown fields
 * in the reply are ignored.
 */
package com.nhn.android.post.home.follow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckFollowStatusResult {
    private CheckFollowStatusResultInner result;
    private String resultStatus;

    public CheckFollowStatusResultInner getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResult(CheckFollowStatusResultInner result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class CheckFollowStatusResultInner{
        /**
         * Both keys are pinned with their "is" prefix; by bean naming the getters and setters
         * alone would bind "followAble" and "followingExist".
         */
        @JsonProperty("isFollowAble")
        private boolean isFollowAble;
        @JsonProperty("isFollowingExist")
        private boolean isFollowingExist;

        /**
         * These are primitive booleans, so a key missing from the reply reads as false.
         */
        public boolean isFollowAble() {
            return isFollowAble;
        }

        public boolean isFollowingExist() {
            return isFollowingExist;
        }

        public void setFollowAble(boolean isFollowAble) {
            this.isFollowAble = isFollowAble;
        }

        public void setFollowingExist(boolean isFollowingExist) {
            this.isFollowingExist = isFollowingExist;
        }
    }
}
