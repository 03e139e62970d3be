package com.nhn.android.post.write.location.agree;

/**
 * 위치정보 사용을 위한 사용자 동의 처리를 위한 클래스.
 */
public class UserLocationAgreementChecker {

    /**
     * The single shared instance, kept in a public static field.
     */
    public static UserLocationAgreementChecker instance;

}
