/*
 * Bundles the full push configuration of one device and user into a single Jackson-mapped object:
 * the device token data, the per-category group settings, the etiquette time setting and the
 * preview preference. Unknown JSON properties are ignored, and any section absent from the payload
 * stays null, so readers must check each getter's result before use.
 */
package com.nhn.android.post.push.model.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NPushConfigAggregator {

    /**
     * Kept as a plain string beside the structured deviceToken section; Jackson fills the two
     * independently from their own JSON properties.
     */
    private String availableDeviceToken;
    /**
     * One entry per notification category group, each tested through its own isAllowed and
     * group-id checks; the list is null when the payload has no such array.
     */
    private List<NPushCategoryGroupConfig> categoryGroupConfigs;
    private NPushDeviceTokenResponse deviceToken;
    private NPushEtiquetteTimeConfig etiquetteTimeConfig;
    private NPushPreferencesConfig preferencesConfig;

    public String getAvailableDeviceToken() {
        return availableDeviceToken;
    }

    public List<NPushCategoryGroupConfig> getCategoryGroupConfigs() {
        return categoryGroupConfigs;
    }

    public NPushDeviceTokenResponse getDeviceToken() {
        return deviceToken;
    }

    public NPushEtiquetteTimeConfig getEtiquetteTimeConfig() {
        return etiquetteTimeConfig;
    }

    public NPushPreferencesConfig getPreferencesConfig() {
        return preferencesConfig;
    }

    public void setAvailableDeviceToken(final String availableDeviceToken) {
        this.availableDeviceToken = availableDeviceToken;
    }

    public void setCategoryGroupConfigs(
                    final List<NPushCategoryGroupConfig> categoryGroupConfigs) {
        this.categoryGroupConfigs = categoryGroupConfigs;
    }

    public void setDeviceToken(final NPushDeviceTokenResponse deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEtiquetteTimeConfig(final NPushEtiquetteTimeConfig etiquetteTimeConfig) {
        this.etiquetteTimeConfig = etiquetteTimeConfig;
    }

    public void setPreferencesConfig(final NPushPreferencesConfig preferencesConfig) {
        this.preferencesConfig = preferencesConfig;
    }
}
