/*
 * Classifies the outcome of a location consent check, with each constant carrying a number from 0
 * to 3.
 */
package com.navercorp.android.smarteditor.location.agree;

/**
 * 사용자 현재 위치 검색에 대한 판단 결과를 나타냅니다.
 */
public enum UserLocationResultType {
	AGREEMENT(0), DISAGREEMENT(1), LOGIN_ERROR(2), ERROR(3);

	/**
	 * 결과 값을 숫자로 표시 합니다.
	 */
	private int type;

	private UserLocationResultType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public boolean isAgreement() {
		return this == UserLocationResultType.AGREEMENT;
	}

	public boolean isDisagreement() {
		return this == UserLocationResultType.DISAGREEMENT;
	}

	public boolean isError() {
		// LOGIN_ERROR also counts as an error, so check isLoginError first to handle it
		// separately.
		return isLoginError() || this == UserLocationResultType.ERROR;
	}

	public boolean isLoginError() {
		return this == UserLocationResultType.LOGIN_ERROR;
	}

	/**
	 * Changing type alters the shared constant for the whole process, and later getType calls
	 * return the new number.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
