/*
 * Button node inside a view. It adds gravity, visibility, a type and an image string to the fields
 * it inherits from GView, and it keeps only GPosition children.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageElements;

public class GButton extends GView {

	// bit flags: left 1, right 2, top 4, bottom 8
	private int mGravity = 6;
	private boolean mVisible = true;

	private String mType = null;
	private String mImageResourceId = null;

	/**
	 * Clears gravity, then ORs in each '|'-separated token. For example, "left|top" gives 1|4 = 5
	 * and "center" sets all four bits (0xf), while unknown tokens add nothing. The default of 6
	 * means right plus top.
	 */
	public void setGravity(String value) {
		String[] splitValues = value.split("[|]");

		mGravity = 0x0;

		for (String splitValue : splitValues) {
			if (splitValue.equals("center")) {
				mGravity |= 0xf;
			}
			if (splitValue.equals("left")) {
				mGravity |= 1;
			}
			if (splitValue.equals("top")) {
				mGravity |= 4;
			}
			if (splitValue.equals("right")) {
				mGravity |= 2;
			}
			if (splitValue.equals("bottom")) {
				mGravity |= 8;
			}
		}
	}

	public void setVisible(String value) {
		// Only "true", in any case, gives true; any other text hides the button.
		mVisible = Boolean.valueOf(value);
	}

	@Override
	public void addElement(CollageElements element) {
		if (element instanceof GPosition) {
			super.addElement(element);
		}
	}

	public int getGravity() {
		return mGravity;
	}

	public String getImage() {
		return mImageResourceId;
	}

	public String getType() {
		return mType;
	}

	public boolean getVisible() {
		return mVisible;
	}

	public void setImage(String value) {
		mImageResourceId = value;
	}

	public void setType(String value) {
		mType = value;
	}
}
