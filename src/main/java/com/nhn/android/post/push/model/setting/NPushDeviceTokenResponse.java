package com.nhn.android.post.push.model.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The device token the push server registered, with the app key it gave the device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NPushDeviceTokenResponse {

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(final String appKey) {
        this.appKey = appKey;
    }
}
