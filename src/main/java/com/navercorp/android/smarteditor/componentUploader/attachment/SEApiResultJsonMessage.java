/*
 * Holds the raw error and untyped result parsed from a response's message object.
 */
package com.navercorp.android.smarteditor.componentUploader.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEApiResultJsonMessage<O> {

    @JsonDeserialize(as = SEApiResultError.class)
    private SEApiResultError error;

    @JsonIgnoreProperties
    private O result;

    public SEApiResultError getError() {
        return error;
    }

    public O getResult() {
        return result;
    }

    public boolean hasError() {
        // Reports an error whenever result is null, even when error is also null; a present result
        // counts as no error whatever the error field holds.
        return this.result == null;
    }

    public void setError(SEApiResultError error) {
        this.error = error;
    }

    public void setResult(O result) {
        this.result = result;
    }
}
