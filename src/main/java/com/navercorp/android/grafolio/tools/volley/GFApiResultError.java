/*
 * Holds the error part of an API response, which Jackson fills while skipping unknown JSON fields.
 * Both getters return an empty string instead of null, so callers can compare or print them
 * without null checks.
 */
package com.navercorp.android.grafolio.tools.volley;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GFApiResultError {
    private String code;
    private String message;

    public String getCode() {
        return code != null ? code : StringUtils.EMPTY;
    }

    public String getMessage() {
        return message != null ? message : StringUtils.EMPTY;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
