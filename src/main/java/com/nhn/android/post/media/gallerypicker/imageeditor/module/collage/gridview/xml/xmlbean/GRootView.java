/*
 * Root node of a collage layout, with background color, padding and border fields. It accepts only
 * GView nodes as children, GButton included. Padding strings go through getValue, so "dp", percent
 * and plain numbers are all accepted.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean;

import android.graphics.Rect;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageElements;

import java.util.HashMap;

public class GRootView extends GBoarder {

	public static final short IMAGE_TYPE_SPLIT = 1;
	public static final short IMAGE_TYPE_PULL = 2;

	/**
	 * Maps the type names "split" and "pull" to the two short constants above.
	 */
	static final HashMap<String, Short> IMAGE_TYPE = new HashMap<String, Short>();
	static {
		IMAGE_TYPE.put("split", IMAGE_TYPE_SPLIT);
		IMAGE_TYPE.put("pull", IMAGE_TYPE_PULL);
	}

	/**
	 * Opaque white until setBackgroundColor parses a hex string.
	 */
	private int mBackgroundColor = 0xFFFFFFFF;
	private Rect mPadding = new Rect(0, 0, 0, 0);

	public synchronized void setPaddingLeft(String value) {
		mPadding.left = getValue(value);
	}

	public synchronized void setPaddingTop(String value) {
		mPadding.top = getValue(value);
	}

	public synchronized void setPaddingRight(String value) {
		mPadding.right = getValue(value);
	}

	public synchronized void setPaddingBottom(String value) {
		mPadding.bottom = getValue(value);
	}

	@Override
	public void addElement(CollageElements element) {
		if (element instanceof GView) {
			super.addElement(element);
		}
	}

	/**
	 * Applies one value to all four sides; for example, "4dp" sets left, top, right and bottom to
	 * the same number of pixels.
	 */
	public synchronized void setPadding(String value) {
		setPaddingLeft(value);
		setPaddingTop(value);
		setPaddingRight(value);
		setPaddingBottom(value);
	}

	public synchronized void setBackgroundColor(String value) {
		mBackgroundColor = hexToInteger(value);
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	/**
	 * Returns the live Rect, so a caller's edits change this node.
	 */
	public Rect getPadding() {
		return mPadding;
	}
}
