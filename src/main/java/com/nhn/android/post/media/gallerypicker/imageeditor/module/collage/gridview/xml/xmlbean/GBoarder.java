/*
 * Shared base for view nodes: holds border color and width, and converts '#'-prefixed hex text
 * into an int color.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageElements;

public abstract class GBoarder extends CollageElements {

	private int mBoarderColor = 0;
	private float mBoarderWidth = -1;

	/**
	 * Reads up to eight hex digits after '#', in either case, shifting each one in. For example,
	 * "#80FF0000" gives 0x80FF0000 and "#FFF" gives 0xFFF. A missing '#' gives 0, and the first
	 * non-hex character stops the loop and returns the value so far.
	 */
	protected static int hexToInteger(String hexColor) {

		int ret = 0;

		hexColor = hexColor.toUpperCase();
		if (hexColor.charAt(0) != '#') { // #쪼개기 작업 #뺀 나머지 문자열.
			return 0;
		}
		hexColor = hexColor.substring(1).toUpperCase();

		int len = hexColor.length();

		int i = 0;
		for (int jj = 0; i < len && jj < 8; jj++) {
			int char1 = hexColor.charAt(i);
			if (char1 >= '0' && char1 <= '9') {
				char1 -= '0';
			} else if (char1 >= 'A' && char1 <= 'F') {
				char1 -= 'A';
				char1 += 10;
			} else {
				return ret;
			}
			if (i > 0) {
				ret <<= 4;

			}
			ret += char1;
			i++;

		}

		return ret;
	}

	public int getBoarderColor() {
		return mBoarderColor;
	}

	public float getBoarderWidth() {
		return mBoarderWidth;
	}

	public void setBoarderColor(int color) {
		mBoarderColor = color;
	}

	public void setBoarderWidth(float width) {
		mBoarderWidth = width;
	}
}
