package com.nhn.android.post.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON fields are ignored. The no-argument constructor gives memberNo 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostMemberVO {

    public PostMemberVO() {
        this(0L);
    }

    public PostMemberVO(long memberNo) {
        this.memberNo = memberNo;
    }

    private long memberNo;

    /**
     * Stays null unless set, so callers must handle three states.
     */
    private Boolean hasFollowing;

    private boolean isRestrictedMember;
    private String restrictedMemberInfoUrl;

    private boolean se3UseOnly;

    /**
     * 회원번호
     * 
     * @return 회원번호
     */
    public Long getMemberNo() {
        // Boxes the primitive, so the result is never null.
        return memberNo;
    }

    /**
     * 회원번호 세팅
     * 
     * @param memberNo
     *            회원번호
     */
    public void setMemberNo(Long memberNo) {
        // Unboxing means passing null throws NullPointerException.
        this.memberNo = memberNo;
    }

    /**
     * 포스트에서 팔로우하는 블로거가 존재하는지 여부 반환
     * 
     * @return 팔로잉하는 블로거 여부
     */
    public Boolean getHasFollowing() {
        return hasFollowing;
    }

    public String getRestrictedMemberInfoUrl() {
        return restrictedMemberInfoUrl;
    }

    /**
     * 작성자 여부 반환 (항상 true)
     * 
     * @return 작성자 여부
     */
    public boolean isAuthor() {
        // Ignores all fields and is always true.
        return true;
    }

    /**
     * 클린 메세지 제한 사용자 여부 반환
     * 
     * @return 클린 메세지 제한 사용자 여부
     */
    public boolean isRestrictedMember() {
        return isRestrictedMember;
    }

    /**
     * se3 전용 사용자 여부 반환
     * 
     * @return se3 전용 사용자 여부
     */
    public boolean isSe3UseOnly() {
        return se3UseOnly;
    }

    /**
     * 포스트에서 팔로우하는 블로거가 존재하는지 여부 세팅
     * 
     * @param hasFollowing
     *            존재 여부
     */
    public void setHasFollowing(Boolean hasFollowing) {
        this.hasFollowing = hasFollowing;
    }

    /**
     * 클린 메세지 제한 사용자 여부 세팅
     * 
     * @param isRestrictedMember
     *            클린 메세지 제한 사용자 여부
     */
    public void setIsRestrictedMember(boolean isRestrictedMember) {
        this.isRestrictedMember = isRestrictedMember;
    }

    public void setRestrictedMemberInfoUrl(String restrictedMemberInfoUrl) {
        this.restrictedMemberInfoUrl = restrictedMemberInfoUrl;
    }

    /**
     * se3 전용 사용자 여부 세팅
     * 
     * @param se3UseOnly
     *            se3 전용 사용자 여부
     */
    public void setSe3UseOnly(boolean se3UseOnly) {
        this.se3UseOnly = se3UseOnly;
    }
}
