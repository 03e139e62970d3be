/*
 * Kinds of progress work, each with an int code. find scans every constant and returns null for
 * unmatched codes such as 2 or 5.
 */
package com.nhn.android.post.write.publish;

public enum ProgressWorkType {
	setMax(-1),
	localImage(1),
	localVideo(3),
	localVideoChunk(4),
	uploadPost(6);

	private int type;

	private ProgressWorkType(int type) {
		this.type = type;
	}

	public static ProgressWorkType find(int type) {
		for (ProgressWorkType item : values()) {
			if (type == item.getType()) {
				return item;
			}
		}

		return null;
	}

	public int getType() {
		return type;
	}
}
