// Stand-in for the Kakao SDK's template Link (served only by Kakao's own repository).
package com.kakao.sdk.template.model;

import java.util.Map;

/** Where a shared item leads: web and mobile web URLs, and app parameters. */
public class Link {
    private final String webUrl;
    private final String mobileWebUrl;

    public Link(String webUrl, String mobileWebUrl, Map<String, String> androidExecutionParams,
            Map<String, String> iosExecutionParams) {
        this.webUrl = webUrl;
        this.mobileWebUrl = mobileWebUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getMobileWebUrl() {
        return mobileWebUrl;
    }
}
