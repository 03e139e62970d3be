/*
 * Node of the collage layout that carries an id, an enabled flag, a background color, padding and
 * margin on top of the inherited border; it accepts only GPolygon and GButton children and
 * silently drops any other element.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean;

import android.graphics.Color;
import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;

public class GView extends GBoarder {

	/**
	 * Stays -1 until setId parses a value.
	 */
	private int mId = -1;
	private Rect mPadding = new Rect(0, 0, 0, 0);
	private Rect mMargin = new Rect(0, 0, 0, 0);
	private boolean mIsEnabled = false;
	private int mBackgroundColor = Color.argb(0xff, 0xff, 0xff, 0xff);

	public synchronized void setPaddingLeft(String padding) {
		this.mPadding.left = getValue(padding);
	}

	public synchronized void setPaddingTop(String padding) {
		this.mPadding.top = getValue(padding);
	}

	public synchronized void setPaddingRight(String padding) {
		this.mPadding.right = getValue(padding);
	}

	public synchronized void setPaddingBottom(String padding) {
		this.mPadding.bottom = getValue(padding);
	}

	public synchronized void setMarginLeft(String margin) {
		this.mMargin.left = getValue(margin);
	}

	public synchronized void setMarginTop(String margin) {
		this.mMargin.top = getValue(margin);
	}

	public synchronized void setMarginRight(String margin) {
		this.mMargin.right = getValue(margin);
	}

	public synchronized void setMarginBottom(String margin) {
		this.mMargin.bottom = getValue(margin);
	}

	@Override
	public void addElement(CollageElements element) {
		if (element instanceof GPolygon || element instanceof GButton) {
			super.addElement(element);
		}
	}

	/**
	 * Integer.valueOf throws NumberFormatException for non-numeric text, leaving mId unchanged.
	 */
	public void setId(String id) {
		this.mId = Integer.valueOf(id);
	}

	/**
	 * Sets all four sides to one value while holding the instance lock, so other synchronized
	 * methods cannot run between the four writes.
	 */
	public synchronized void setPadding(String padding) {
		setPaddingLeft(padding);
		setPaddingTop(padding);
		setPaddingRight(padding);
		setPaddingBottom(padding);
	}

	/**
	 * Same as setPadding, applied to the margin Rect.
	 */
	public synchronized void setMargin(String margin) {
		setMarginLeft(margin);
		setMarginTop(margin);
		setMarginRight(margin);
		setMarginBottom(margin);
	}

	/**
	 * True only for "true" in any case; other text, or null, gives false.
	 */
	public synchronized void setIsEnabled(String isEnabled) {
		this.mIsEnabled = Boolean.valueOf(isEnabled);
	}

	public synchronized void setBackgroundColor(final String bgcolor) {
		mBackgroundColor = hexToInteger(bgcolor);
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

	/**
	 * Returns the live Rect, not a copy, so edits by the caller change this view's margin;
	 * getPadding behaves the same way.
	 */
	public Rect getMargin() {
		return mMargin;
	}

	public Rect getPadding() {
		return mPadding;
	}
}
