package com.nhn.android.post.home;

/**
 * 구독 대상 타입
 * 
 * 
 */
public enum SubscribeTargetType {
	/** 작성자 */
	AUTHOR,
	
	/** 시리즈 */
	SERIES,
	
	/** 전체 */
	ALL
}
