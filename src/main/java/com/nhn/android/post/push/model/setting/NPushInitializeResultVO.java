package com.nhn.android.post.push.model.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of the push initialise calls: every push setting of the device and user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NPushInitializeResultVO {

    private NPushConfigAggregator configAggregator;

    public NPushConfigAggregator getConfigAggregator() {
        return configAggregator;
    }

    public void setConfigAggregator(final NPushConfigAggregator configAggregator) {
        this.configAggregator = configAggregator;
    }
}
