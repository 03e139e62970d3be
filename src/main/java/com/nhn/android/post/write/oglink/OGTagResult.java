/*
 * Jackson-bound result of an OG tag lookup, holding error text, busy and completion flags, and the
 * link summary, each with a plain getter and setter. Unknown JSON properties are skipped rather
 * than failing deserialization.
 */
package com.nhn.android.post.write.oglink;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.oglink.OGLinkSummaryResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OGTagResult {
    public String error;
    /**
     * Boxed Booleans stay null when the JSON omits the flag, so callers must null-check before
     * unboxing.
     */
    public Boolean isBusy;
    public Boolean isComplete;
    public OGLinkSummaryResult summary;

    public String getError() {
        return this.error;
    }

    public Boolean getIsBusy() {
        return this.isBusy;
    }

    public Boolean getIsComplete() {
        return this.isComplete;
    }

    public OGLinkSummaryResult getSummary() {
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

    public void setSummary(OGLinkSummaryResult oGTagSummaryResult) {
        this.summary = oGTagSummaryResult;
    }
}
