/*
 * Holds one mobile banner as bound by Jackson: a status code string, an image URL and a link, with
 * unknown JSON properties ignored. The three status checks compare against constant codes. equals,
 * hashCode and toString all cover the same three fields.
 */
package com.nhn.android.post.setting.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileBannerVO {
    
    /**
     * Status codes are strings, so a status of "1" matches STATUS_SHOW, and any other text,
     * including null, matches none of the three.
     */
    public final static String STATUS_TEST = "0";
    public final static String STATUS_SHOW = "1";
    public final static String STATUS_CLOSED = "2";

    // STATUS(0:test, 1:show, 2:close)
    private String status;
    private String bannerImgUrl;
    private String bannerLink;
    
    public MobileBannerVO() {
        super();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class comparison, so a subclass instance never equals a MobileBannerVO.
        // Null fields equal only null fields.
        if (getClass() != obj.getClass())
            return false;
        MobileBannerVO other = (MobileBannerVO) obj;
        if (bannerImgUrl == null) {
            if (other.bannerImgUrl != null)
                return false;
        } else if (!bannerImgUrl.equals(other.bannerImgUrl))
            return false;
        if (bannerLink == null) {
            if (other.bannerLink != null)
                return false;
        } else if (!bannerLink.equals(other.bannerLink))
            return false;
        if (status == null) {
            if (other.status != null)
                return false;
        } else if (!status.equals(other.status))
            return false;
        return true;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // Uses a standard 31-multiplier hash over the fields that equals compares, so equal
        // banners hash alike. With all three fields null it gives ((1*31)*31)*31 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bannerImgUrl == null) ? 0 : bannerImgUrl.hashCode());
        result = prime * result + ((bannerLink == null) ? 0 : bannerLink.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        return result;
    }

    /**
     * Calling equals on the constant keeps these checks null-safe: a null status returns false
     * instead of throwing.
     */
    public boolean isClosedStatus() {
        return STATUS_CLOSED.equals(status);
    }

    public boolean isShowStatus() {
        return STATUS_SHOW.equals(status);
    }

    public boolean isTestStatus() {
        return STATUS_TEST.equals(status);
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The label reads MobileBannerResult, not the class name.
        return "MobileBannerResult [status=" + status + ", bannerImgUrl=" + bannerImgUrl + ", bannerLink="
                + bannerLink + "]";
    }

}
