/*
 * Holds one profile badge read from JSON through its annotated constructor, with unknown JSON
 * properties ignored.
 */
package com.nhn.android.post.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge {
    private int badgeNo;
    private String badgeImageUrl;
    private int displayType;

    /**
     * Jackson fills the fields from the JSON keys named here; note that the image URL arrives
     * under the key "url".
     */
    public Badge(@JsonProperty("badgeNo") int badgeNo, @JsonProperty("url") String badgeImageUrl, @JsonProperty("displayType") int displayType) {
        this.badgeNo = badgeNo;
        this.badgeImageUrl = badgeImageUrl;
        this.displayType = displayType;
    }

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public int getDisplayType() {
        return displayType;
    }
}
