/*
 * Pairs each filter with its integer code: NONE is -1, V1 to V10 are 0 to 9.
 */
package com.nhn.android.videosdklib;

public enum FilterType {
	NONE(-1), V1(0), V2(1), V3(2), V4(3), V5(4), V6(5), V7(6), V8(7), V9(8), V10(9);
	
	private int type;
	
	FilterType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
