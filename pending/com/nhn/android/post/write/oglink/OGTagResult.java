package com.nhn.android.post.write.oglink;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Fields the server adds that this class does not declare are skipped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OGTagResult {
    public String error;
    /**
     * Boxed flags stay null when the response omits them, so callers must check before unboxing.
     */
    public Boolean isBusy;
    public Boolean isComplete;
    public OGTagSummaryResult summary;

    public String getError() {
        return this.error;
    }

    public Boolean getIsBusy() {
        return this.isBusy;
    }

    public Boolean getIsComplete() {
        return this.isComplete;
    }

    public OGTagSummaryResult getSummary() {
        return this.summary;
    }

    public void setError(String str) {
        this.error = str;
    }

    public void setIsBusy(Boolean bool) {
        this.isBusy = bool;
    }

    public void setIsComplete(Boolean bool) {
        this.isComplete = bool;
    }

    public void setSummary(OGTagSummaryResult oGTagSummaryResult) {
        this.summary = oGTagSummaryResult;
    }
}
