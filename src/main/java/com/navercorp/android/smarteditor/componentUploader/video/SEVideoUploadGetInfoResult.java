/*
 * Top-level Jackson reply for a video info request: a result code plus the info data, with unknown
 * fields skipped.
 */
package com.navercorp.android.smarteditor.componentUploader.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEVideoUploadGetInfoResult {
    private SEVideoUploadGetInfoData data;
    private String resultCode;

    /**
     * True only when resultCode is "true" in any letter case; a null code, "false" or any other
     * value gives false.
     */
    public boolean isSuccess() {
        return StringUtils.equalsIgnoreCase(resultCode, Boolean.TRUE.toString());
    }

    public SEVideoUploadGetInfoData getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setData(final SEVideoUploadGetInfoData data) {
        this.data = data;
    }

    public void setResultCode(final String resultCode) {
        this.resultCode = resultCode;
    }

}
