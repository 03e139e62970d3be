package com.navercorp.android.smarteditor.location.agree;

/**
 * Callback
 */
public interface MyLocationAgreeListener {
	/**
	 * 사용자 동의 정보를 얻어오지 못할 때
	 */
	public void onAgreementError();

	/**
	 * 사용자가 내 위치기반 서비스 제공에 동의 여부를 알려줍니다.
	 */
	public void onAgreementResult(boolean agreed);
}
