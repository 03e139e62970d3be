/*
 * Jackson binds the JSON response to a delete of temporarily saved posts into this holder: a
 * status string plus a nested result carrying how many posts were removed. Unknown properties are
 * ignored at both levels, so extra server fields do not fail binding.
 */
package com.nhn.android.post.sub.fragment.temp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteTempSavedPostDeleteResult {
    private String resultStatus;
    /**
     * Stays null when the response has no result object, so check it before reading the count.
     */
    private RemoteTempSavedPostResultInner result;

    @JsonIgnoreProperties(ignoreUnknown = true)
    class RemoteTempSavedPostResultInner {
        /**
         * As a primitive int, this reads 0 when the property is absent.
         */
        private int deletedCount;

        public RemoteTempSavedPostResultInner() {
        }

        public int getDeletedCount() {
            return deletedCount;
        }

        public void setDeletedCount(int deletedCount) {
            this.deletedCount = deletedCount;
        }
    }

    public RemoteTempSavedPostResultInner getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResult(RemoteTempSavedPostResultInner result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
