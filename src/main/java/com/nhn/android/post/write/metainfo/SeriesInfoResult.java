/*
 * Holds the fields of a series record as Jackson maps them from JSON, with unknown properties
 * ignored so extra fields in a response do not fail parsing. It is a plain bean: each field has a
 * getter and setter and no other logic.
 */
package com.nhn.android.post.write.metainfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeriesInfoResult {

    /**
     * Possible states of a series.
     */
    public enum SeriesStatus {
        PUBLISHED, BLIND, TEMP, NOT_EXIST
    }

    /**
     * Boxed types, so a field missing from the JSON stays null instead of taking a default.
     */
    private Long masterNo;
    private SeriesStatus status; // 시리즈 상태
    private String title;
    private Integer categoryNo;
    private String tag;

    /**
     * masterNo is not part of this text.
     */
    @Override
    public String toString() {
        return "SeriesInfoResult{" +
                "status=" + status +
                ", title='" + title + '\'' +
                ", categoryNo=" + categoryNo +
                ", tag='" + tag + '\'' +
                '}';
    }

    public Integer getCategoryNo() {
        return categoryNo;
    }

    public Long getMasterNo() {
        return masterNo;
    }

    public SeriesStatus getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryNo(Integer categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setMasterNo(Long masterNo) {
        this.masterNo = masterNo;
    }

    public void setStatus(SeriesStatus status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
