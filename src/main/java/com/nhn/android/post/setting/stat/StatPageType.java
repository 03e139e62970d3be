/*
 * Lists the four statistics pages in tab order. Each constant builds its page URL once, when the
 * enum is first loaded, by joining the statUrl API base with the common config value named by its
 * key.
 */
package com.nhn.android.post.setting.stat;

import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.PostApiUrl;

public enum StatPageType {
    TODAY("statToday"),
    VISIT("statVisit"),
    USER("statUser"),
    RANK("statRank");

    public static final String STAT_URL = "statUrl";

    private final String property;
    private final String url;

    StatPageType(String property) {
        this.property = property;
        url = PostApiUrl.getProperty(STAT_URL) + ConfigProperties.getPropertyCommon(property);
    }

    public String getProperty() {
        return property;
    }

    public String getUrl() {
        return url;
    }
}
