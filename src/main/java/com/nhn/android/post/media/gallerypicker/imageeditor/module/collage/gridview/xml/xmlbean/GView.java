/*
 * Cell view node that adds an id, an enabled flag, a background color, padding and margin to
 * GBoarder's border fields. It keeps only GPolygon and GButton children. Setters take the
 * attribute strings the deserializer passes, and padding values follow getValue's unit rules.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean;

import android.graphics.Rect;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageElements;

public class GView extends GBoarder {

	/**
	 * Stays -1 unless setId parses an integer; non-numeric text throws NumberFormatException.
	 */
	private int mId = -1;
	private Rect mPadding = new Rect(0, 0, 0, 0);
	/**
	 * Has no setter here, so it stays all zeros unless a caller edits the Rect returned by
	 * getMargin.
	 */
	private Rect mMargin = new Rect(0, 0, 0, 0);
	private boolean mIsEnabled = false;
	private int mBackgroundColor = 0xFFFFFFFF;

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
		if (element instanceof GPolygon || element instanceof GButton) {
			super.addElement(element);
		}
	}

	public void setId(String value) {
		mId = Integer.valueOf(value);
	}

	public synchronized void setPadding(String value) {
		setPaddingLeft(value);
		setPaddingTop(value);
		setPaddingRight(value);
		setPaddingBottom(value);
	}

	public synchronized void setIsEnabled(String value) {
		// Only "true", in any case, enables the view; any other text gives false.
		mIsEnabled = Boolean.valueOf(value);
	}

	public synchronized void setBackgroundColor(String value) {
		mBackgroundColor = hexToInteger(value);
	}

	public int getBackgroundColor() {

		return mBackgroundColor;
	}

	public int getId() {
		return mId;
	}

	public boolean getIsEnabled() {
		return mIsEnabled;
	}

	public Rect getMargin() {
		return mMargin;
	}

	public Rect getPadding() {
		return mPadding;
	}
}
