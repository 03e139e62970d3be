package com.nhn.android.post.push.model.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The device token the push server registered: the app key it gave the device, and whether push
 * is on for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NPushDeviceTokenResponse {

    private String appKey;
    private boolean pushActivated;

    public String getAppKey() {
        return appKey;
    }

    public boolean isPushActivated() {
        return pushActivated;
    }

    public void setPushActivated(final boolean pushActivated) {
        this.pushActivated = pushActivated;
    }

    public void setAppKey(final String appKey) {
        this.appKey = appKey;
    }
}
