package com.nhn.android.post.home.follow;

/**
 * What a follow button follows; the type name is the followType sent to the follow APIs.
 */
public enum FollowHeaderType {
	PERSON("PERSON"), TAG("TAG"), BOARD("BOARD");

	private final String typeName;

	FollowHeaderType(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}
}
