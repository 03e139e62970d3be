/*
 * Maps a navigation keyword to one of four constants, matching case-insensitively and falling back
 * to PUSH.
 */
package com.nhn.android.post.comm;

import com.nhn.android.post.tools.StringUtils;

public enum NavigationType {
	/**
	 * current(현재 WebVIew에서 로딩),
	 * push(stack push),
	 * modal(modal off/close시 scheme 처리),
	 * external(외부 브라우저로 완전히 빠져나감.)
	 */
	
	CURRENT("current"), PUSH("push"), MODAL("modal"), EXTERNAL("external");
	
	private String type;
	
	NavigationType(String type) {
		this.type = type;
	}
	
	/**
	 * Scans values() in declaration order and returns the first constant whose type string
	 * matches; an unknown string yields PUSH.
	 */
	public static NavigationType find(String type) {
		for( NavigationType tmpNaviType : NavigationType.values()) {
			if(StringUtils.equalsIgnoreCase(tmpNaviType.getType(), type)) {
				return tmpNaviType;
			}
		}
		return PUSH;
	}
	
	public String getType() {
		return type;
	}
	
	public boolean isCurrent() {
		return this == NavigationType.CURRENT;
	}
	
	public boolean isExternal() {
		return this == NavigationType.EXTERNAL;
	}
	
	public boolean isModal() {
		return this == NavigationType.MODAL;
	}
	
	public boolean isPush() {
		return this == NavigationType.PUSH;
	}
	
	/**
	 * The constant is shared, so changing its string here changes what find matches for it
	 * everywhere.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
}
