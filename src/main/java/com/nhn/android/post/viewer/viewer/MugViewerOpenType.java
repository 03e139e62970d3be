/*
 * Marks whether an open request targets the previous volume, the next volume or neither; each
 * constant carries the fixed integer code that getType returns.
 */
package com.nhn.android.post.viewer.viewer;

public enum MugViewerOpenType {
	PREV_VOLUME(0),
	NEXT_VOLUME(1),
	NONE(2);
	
	private int type;
	
	private MugViewerOpenType(int type) {
		this.type = type;
	}
	
	public boolean isPrevVolume() {
		return this.equals(MugViewerOpenType.PREV_VOLUME);
	}
	
	public boolean isNextVolume() {
		return this.equals(MugViewerOpenType.NEXT_VOLUME);
	}
	
	public boolean isNone() {
		return this.equals(MugViewerOpenType.NONE);
	}
	
	public int getType() {
		return type;
	}
}
