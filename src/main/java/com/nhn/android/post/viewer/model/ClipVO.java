/*
 * Holds one clip entry read from JSON by Jackson, with unknown keys ignored.
 * VolumeMetaDataResult.toEpubData reads its three flags to choose a spine or manifest type, and
 * uses its clip numbers to build the page URLs.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClipVO {

    private String clipNo;
    private String moreClipNo;

    public String getClipNo() {
        return clipNo;
    }

    public String getMoreClipNo() {
        return moreClipNo;
    }

    /**
     * The explicit names bind the JSON keys "isCover", "isNav" and "isResultPage"; without them
     * the isX getters and setX setters would map these fields to "cover", "nav" and "resultPage".
     */
    @JsonProperty("isCover")
    private boolean isCover;
    @JsonProperty("isNav")
    private boolean isNav;
    @JsonProperty("isResultPage")
    private boolean isResultPage;

    public boolean isCover() {
        return isCover;
    }

    public boolean isNav() {
        return isNav;
    }

    public boolean isResultPage() {
        return isResultPage;
    }

    public void setClipNo(String clipNo) {
        this.clipNo = clipNo;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    public void setMoreClipNo(String moreClipNo) {
        this.moreClipNo = moreClipNo;
    }

    public void setNav(boolean nav) {
        isNav = nav;
    }

    public void setResultPage(boolean resultPage) {
        isResultPage = resultPage;
    }
}
