package com.nhn.android.post.write.location.agree;

/**
 * 사용자 위치정보 동의에 대한 callback - 혹은 action interface
 */
public interface IUserLocationAgreement {
}
