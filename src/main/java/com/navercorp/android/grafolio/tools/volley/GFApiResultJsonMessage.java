/*
 * Holds the inner message of an API response, carrying a result or an error object; unknown JSON
 * fields are skipped.
 */
package com.navercorp.android.grafolio.tools.volley;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GFApiResultJsonMessage<O> {
    @JsonIgnoreProperties
    private O result;
    @JsonDeserialize(as = GFApiResultError.class)
    private GFApiResultError error;

    public GFApiResultError getError() {
        return error;
    }

    public O getResult() {
        return result;
    }

    /**
     * Depends only on result, so a null result counts as an error even when error is also null;
     * callers must handle a missing error object.
     */
    public boolean hasError() {
        return (this.result == null);
    }

    public void setError(GFApiResultError error) {
        this.error = error;
    }

    public void setResult(O result) {
        this.result = result;
    }

}
