/*
 * Defines the single publish target, BLOG, with its service key and the NClicks codes paired with
 * the simple-type on and off states, all exposed only through getters.
 */
package com.nhn.android.post.smarteditor;

import com.nhn.android.post.nclick.NClicksData;

public enum PublishService {
    BLOG("blog", NClicksData.SE3PS_BLG, NClicksData.SE3PS_BLGNO);

    private final String service;
    private final NClicksData SimpleTypeOn;
    private final NClicksData simpleTypeOff;

    PublishService(String service, NClicksData simpleOn, NClicksData simpleOff) {
        this.service = service;
        this.SimpleTypeOn = simpleOn;
        this.simpleTypeOff = simpleOff;
    }

    public String getService() {
        return service;
    }

    public NClicksData getSimpleTypeOff() {
        return simpleTypeOff;
    }

    public NClicksData getSimpleTypeOn() {
        return SimpleTypeOn;
    }
}
