/*
 * Holds a like-status response read from JSON with unknown keys ignored. The yes/no flag arrives
 * as a string and is turned into a boolean on read, and the like count is pulled out of a loose
 * map of content fields.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LikeitVO {

    private String likeItContentsYn;
    private Map<String, Object> likeItContent;
    private String likeItToken;
    private int resultStatusCode;
    private long timestamp;

    /**
     * BooleanUtils.toBoolean gives true for strings such as "Y" or "true" in any case, and false
     * for "N", null or any other text.
     */
    public boolean isLikeItContentsYn() {
        return BooleanUtils.toBoolean(likeItContentsYn);
    }

    /**
     * Returns null when the map is missing, and also when it has no "likeItCount" key. Any value
     * present must be an Integer, because the cast does no conversion.
     */
    public Integer getLikeItCount() {
        if (likeItContent == null) {
            return null;
        }

        return (Integer) likeItContent.get("likeItCount");
    }

    public String getLikeItToken() {
        return likeItToken;
    }

    public int getResultStatusCode() {
        return resultStatusCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLikeItContent(Map<String, Object> likeItContent) {
        this.likeItContent = likeItContent;
    }

    public void setLikeItContentsYn(String likeItContentsYn) {
        this.likeItContentsYn = likeItContentsYn;
    }

    public void setLikeItToken(String likeItToken) {
        this.likeItToken = likeItToken;
    }

    public void setResultStatusCode(int resultStatusCode) {
        this.resultStatusCode = resultStatusCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
