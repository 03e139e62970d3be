/*
 * Button node of the collage layout that keeps an image reference, a type string, visibility and
 * gravity bits, and accepts only GPosition children.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;

public class GButton extends GView {

	private String mImageResourceId = null;
	private String mType = null;
	// bit flags: left = 1, right = 2, top = 4, bottom = 8
	private int mGravity = 6;
	private boolean mVisible = true;

	/**
	 * Splits on the '|' character, clears the bits, then ORs in one flag per known token:
	 * "left|bottom" gives 1|8 = 9, "center" sets all four bits (15), and unknown or differently
	 * cased tokens add nothing.
	 */
	public void setGravity(String gravity) {
		String[] gravities = gravity.split("[|]");
		this.mGravity = 0;
		for (String string : gravities) {
			if (string.equals("center"))
				this.mGravity |= 0xf;
			if (string.equals("left"))
				this.mGravity |= 1;
			if (string.equals("top"))
				this.mGravity |= 4;
			if (string.equals("right"))
				this.mGravity |= 2;
			if (string.equals("bottom"))
				this.mGravity |= 8;
		}
	}

	/**
	 * True only for "true" in any case; any other text, or null, gives false.
	 */
	public void setVisible(String visible) {
		this.mVisible = Boolean.valueOf(visible);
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

	public void setImage(String image) {
		this.mImageResourceId = image;
	}

	public void setType(String type) {
		this.mType = type;
	}
}
