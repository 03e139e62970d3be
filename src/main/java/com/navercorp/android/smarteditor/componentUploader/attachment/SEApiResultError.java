/*
 * Holds the code and message of an error reported by the API and ignores unknown JSON fields; both
 * getters turn a missing value into an empty string, so callers never see null from them.
 */
package com.navercorp.android.smarteditor.componentUploader.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEApiResultError {
    private String code;
    private String message;

    @Override
    public String toString() {
        return "SEApiResultError{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
