package com.navercorp.android.smarteditor.location.agree;

/**
 * 내 위치 제공에 대한 사용자 동의 여부를 반환 받는 콜백
 *
 */
public interface IUserLocationAgreement  {

}
