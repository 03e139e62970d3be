package com.nhn.android.post.comm;

/**
 * API 결과값에 대한 Status 값에 대한 정의된 상수값 
 *
 */
public class ResultStatus {
	
	/**
	 * 정상응답시 `success` 값이 반환된다.
	 */
	public final static String SUCCESS = "success";
	
	/**
	 * 응답시 점검 상태일 경우 `repair` 값이 반환된다.
	 */
	public final static String REPAIR = "repair";

}
