package com.nhn.android.post.home;

/**
 * 구독 액션 타입
 * 
 * 
 */
public enum SubscribeActionType {
	/** 구독 */
	SUBSCRIBE,
	
	/** 구독 취소 */
	CANCEL
}
