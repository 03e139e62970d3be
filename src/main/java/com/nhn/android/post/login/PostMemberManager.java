/*
 * Serves the current member's information from one static PostMemberVO cache that is backed by
 * PostMemberPreference. getPostMember() builds the cache from preferences on first use, and
 * logout() clears it so the next read rebuilds it. savePostMember() writes preferences only, so a
 * cached object stays in use until it is replaced or cleared. The app-initialize flag is kept in
 * the same preferences.
 */
package com.nhn.android.post.login;

import android.app.Activity;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.comm.preference.PostMemberPreference;

public class PostMemberManager {
    
    /**
     * Eagerly created shared instance returned by getInstance().
     */
    public static PostMemberManager instance = new PostMemberManager();
    
    /**
     * Static cache shared by all callers; null means "reload from preferences on next read".
     */
    public static PostMemberVO postMemberVO;
    
    public void savePostMember(PostMemberVO postMemberVO) {
        // Nothing is persisted for a logged-out user.
        if (!PostLoginManager.getInstance().isLoggedIn()) {
            return;
        }
        
        PostMemberPreference memberPreference = new PostMemberPreference(BaseApplication.getCurrentApplication());
        memberPreference.setMemberNo(postMemberVO.getMemberNo());
        memberPreference.setIsRestrictedMember(postMemberVO.isRestrictedMember());
        memberPreference.setRestrictedMemberInfoUrl(postMemberVO.getRestrictedMemberInfoUrl());
    }
    
    public PostMemberVO getPostMember() {
        PostMemberPreference memberPreference = new PostMemberPreference(BaseApplication.getCurrentApplication());

        // Only the member number, restriction flag and guide URL are restored; other fields keep
        // their defaults.
        if (postMemberVO == null) {
            postMemberVO = new PostMemberVO(memberPreference.getMemberNo());
            postMemberVO.setIsRestrictedMember(memberPreference.getIsRestrictedMember());
            postMemberVO.setRestrictedMemberInfoUrl(memberPreference.getRestrictedMemberInfoUrl());
        }

        return postMemberVO;
    }

    /**
     * 회원정보가 작성자 인지 여부
     * 
     * @return 회원정보가 작성자 여부
     */
    public boolean isPostAuthor() {
        PostMemberVO postMemberVO = getPostMember();
        // PostMemberVO.isAuthor() returns true, so this is true for any member.
        return postMemberVO.isAuthor();
    }

    /**
     * Persisted flag that stays false until successAppInitialize() sets it.
     */
    public boolean isAppInitialize() {
    	PostMemberPreference memberPreference = new PostMemberPreference(BaseApplication.getCurrentApplication());
        return memberPreference.getIsAppInitialize();
    }

    public void successAppInitialize() {
    	PostMemberPreference memberPreference = new PostMemberPreference(BaseApplication.getCurrentApplication());
        memberPreference.setIsAppInitialize(true);
    }

    /**
     * 회원번호와 작성자 회원번호가 일치하는지 체크
     * 
     * @param authorMemberNo
     *            작성자 회원번호
     * 
     * @return 회원번호 작성자 회원번호 일치 여부
     */
    public boolean isUserEqualsAuthor(long authorMemberNo) {
        // Example: preferences hold member number 123 and the cache is empty, so getMemberNo()
        // loads 123 and isUserEqualsAuthor(123) returns true.
        return getMemberNo() == authorMemberNo;
    }

    /**
     * 회원번호
     * 
     * @return 회원번호
     */
    public long getMemberNo() {
        PostMemberVO postMemberVO = getPostMember();
        return postMemberVO.getMemberNo();
    }

    /**
     * 클린 메세지 제한 사용자 여부 체크
     * 
     * @param activity 
     * 
     * @return 클린 메세지 제한 사용자 여부
     */
    public boolean checkRestrictedMember(Activity activity) {
        PostMemberVO postMemberVO = getPostMember();

        // Unrestricted members get false and no screen is opened.
        if (!postMemberVO.isRestrictedMember()) {
            return false; // not restricted
        }

        // Opens the restriction guide and reports true, so the caller can stop the action.
        Restrict.checkLimitedMember(activity, postMemberVO.isRestrictedMember(), postMemberVO.getRestrictedMemberInfoUrl());
        return true;
    }

    public static PostMemberManager getInstance() {
        return instance;
    }

    public static void setPostMemberVO(PostMemberVO postMemberVO) {
        PostMemberManager.postMemberVO = postMemberVO;
    }

    /**
     * Only the cache is cleared; stored preferences remain until overwritten.
     */
    public void logout() {
        setPostMemberVO(null);
    }
}
