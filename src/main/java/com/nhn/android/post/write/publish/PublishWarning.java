/*
 * Non-fatal publish warnings, each a numeric value with a fixed user-facing message. It has one
 * constant, with value 0.
 */
package com.nhn.android.post.write.publish;

public enum PublishWarning {
	WARN_NOT_EXISTS_ORG_IMG(0, "첨부된 이미지중 일부 원본 이미지의 원본파일을 찾을 수 없습니다.\n해당 이미지는 제외하고 발행됩니다.");

	private int value;
	private String message;

	private PublishWarning(int value, String message) {
		this.value = value;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public int getValue() {
		return value;
	}
	
}
