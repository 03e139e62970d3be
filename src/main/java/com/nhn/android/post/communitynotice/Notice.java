/*
 * Holds one community notice as Jackson parses it from the server JSON; unknown JSON fields are
 * ignored rather than failing the parse. noticeType stays a raw string and is mapped through
 * NoticeType.findType; NoticeWorker drops any notice whose type has no match. seq drives the
 * duplicate check, and serviceAppPackage with appVersion drive the update check.
 */
package com.nhn.android.post.communitynotice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Notice {

    /**
     * Compared with the stored last-notified sequence; only a higher value counts as new in the
     * real phase.
     */
    private int seq;
    private String title;
    private String noticeType;
    private String noticeLinkType;
    private long exposureDate;
    private String serviceAppPackage;
    /**
     * For UPDATE notices, compared with the installed version of serviceAppPackage to decide
     * whether to notify.
     */
    private int appVersion;
    /**
     * Becomes the scheme query parameter of the notification click URI.
     */
    private String link;

    /**
     * Maps the server's type strings to cases; getType gives the string written into the click URI
     * path.
     */
    public enum NoticeType {
        NORMAL_EVNET("normal"),
        UPDATE("update")
        ;
        private String type;

        NoticeType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }

        /**
         * Exact, case-sensitive match: "update" gives UPDATE, while "Update" or null give null.
         */
        public static NoticeType findType(String noticeTypeName) {
            for (NoticeType eachType : NoticeType.values()) {
                if(eachType.getType().equals(noticeTypeName)){
                    return eachType;
                }
            }
            return null;
        }
    }

    public int getAppVersion() {
        return appVersion;
    }

    public long getExposureDate() {
        return exposureDate;
    }

    public String getLink() {
        return link;
    }

    public String getNoticeLinkType() {
        return noticeLinkType;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public int getSeq() {
        return seq;
    }

    public String getServiceAppPackage() {
        return serviceAppPackage;
    }

    public String getTitle() {
        return title;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setExposureDate(long exposureDate) {
        this.exposureDate = exposureDate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNoticeLinkType(String noticeLinkType) {
        this.noticeLinkType = noticeLinkType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setServiceAppPackage(String serviceAppPackage) {
        this.serviceAppPackage = serviceAppPackage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
