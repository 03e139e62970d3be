/*
 * Carries the notification preview preference of one app, device and user as a Jackson-mapped
 * bean, with unknown JSON properties ignored and every field left null when absent.
 */
package com.nhn.android.post.push.model.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NPushPreferencesConfig {

    private String appId;
    private String appKey;
    private String duId;
    /**
     * Stored raw as a string; no Y/N interpretation happens here, unlike allowYn in the category
     * group config.
     */
    private String previewYn;
    private String userId;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDuId() {
        return duId;
    }

    public String getPreviewYn() {
        return previewYn;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public void setDuId(final String duId) {
        this.duId = duId;
    }

    public void setPreviewYn(final String previewYn) {
        this.previewYn = previewYn;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
