/*
 * Holds the fields of one push message, which arrives either as JSON or as a Bundle of string
 * extras. PushDataFactory fills this object and may overwrite content and messageKey; PushVO
 * subclasses then read it. Every field is boxed, so a key missing from the push stays null, and
 * PushVO.getBundle skips null fields when writing them out.
 */
package com.nhn.android.post.push.model.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra keys in the JSON are dropped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostPush {

    /** 작성자 회원 번호 */
    private Long aut;

    /** 뱃지 카운트 */
    private Integer badge;

    /**
     * The only reader is PushVO.getBundle, which writes it under the key "clip".
     */
    private Integer clip;

    /** 댓글 번호 */
    private Long cmt;

    /** 메시지 내용  */
    private String content;

    /** 랜딩페이지 ID */
    private Integer lid;

    /**
     * Any value supplied here by JSON or the Bundle is replaced by PushDataFactory with the fourth
     * comma-separated field of payload.
     */
    private Long messageKey;

    /** payload (메시지 키 포함) */
    @JsonProperty("p")
    private String payload;

    /** 시리즈 번호 */
    private Integer seriesNo;

    /** 포스트 번호 */
    private Long vol;

    /**
     * Plain accessors used by Jackson and the factory. Each can return null when its key was
     * absent.
     */
    public Long getAut() {
        return aut;
    }

    public Integer getBadge() {
        return badge;
    }

    public Integer getClip() {
        return clip;
    }

    public Long getCmt() {
        return cmt;
    }

    public String getContent() {
        return content;
    }

    public Integer getLid() {
        return lid;
    }

    public Long getMessageKey() {
        return messageKey;
    }

    public String getPayload() {
        return payload;
    }


    public Integer getSeriesNo() {
        return seriesNo;
    }


    public Long getVol() {
        return vol;
    }


    public void setAut(Long aut) {
        this.aut = aut;
    }


    public void setBadge(Integer badge) {
        this.badge = badge;
    }


    public void setClip(Integer clip) {
        this.clip = clip;
    }


    public void setCmt(Long cmt) {
        this.cmt = cmt;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public void setLid(Integer lid) {
        this.lid = lid;
    }


    public void setMessageKey(Long messageKey) {
        this.messageKey = messageKey;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSeriesNo(Integer seriesNo) {
        this.seriesNo = seriesNo;
    }


    public void setVol(Long vol) {
        this.vol = vol;
    }
}
