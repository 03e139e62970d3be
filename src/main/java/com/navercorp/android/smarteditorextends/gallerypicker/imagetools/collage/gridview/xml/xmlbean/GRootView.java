/*
 * Root node of the collage layout: it holds the image type, the image size, a background color and
 * padding on top of the inherited border, and accepts only GView children, silently dropping any
 * other element.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean;

import android.graphics.Color;
import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;

import java.util.HashMap;

public class GRootView extends GBoarder {

	public static final short IMAGE_TYPE_SPLIT = 0x01;
	public static final short IMAGE_TYPE_PULL = 0x02;
	/**
	 * Maps the "split" and "pull" attribute strings to the IMAGE_TYPE_ constants; the lookup is
	 * case-sensitive.
	 */
	static final HashMap<String, Short> IMAGE_TYPE = new HashMap<String, Short>();
	static {
		IMAGE_TYPE.put("split", IMAGE_TYPE_SPLIT);
		IMAGE_TYPE.put("pull", IMAGE_TYPE_PULL);
	}

	private short mImageType;
	private int mImageWidth, mImageHeight;
	/**
	 * Opaque white (0xFFFFFFFF) until setBackgroundColor parses another value.
	 */
	private int mBackgroundColor = Color.argb(0xff, 0xff, 0xff, 0xff);
	private Rect mPadding = new Rect(0, 0, 0, 0);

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

	@Override
	public void addElement(CollageElements element) {
		if (element instanceof GView) {
			super.addElement(element);
		}
	}

	/**
	 * A string missing from IMAGE_TYPE yields null, and unboxing that into the short field throws
	 * NullPointerException.
	 */
	public void setImageType(String imageType) {
		this.mImageType = IMAGE_TYPE.get(imageType);
	}

	public void setImageWidth(String imageWidth) {
		this.mImageWidth = getValue(imageWidth);
	}

	public void setImageHeight(String imageHeight) {
		this.mImageHeight = getValue(imageHeight);
	}

	/**
	 * Applies one value to all four sides through the per-side setters.
	 */
	public synchronized void setPadding(final String padding) {
		setPaddingLeft(padding);
		setPaddingTop(padding);
		setPaddingRight(padding);
		setPaddingBottom(padding);
	}

	public synchronized void setBackgroundColor(final String bgcolor) {
		mBackgroundColor = hexToInteger(bgcolor);
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public int getImageHeight() {
		return mImageHeight;
	}

	public short getImageType() {
		return mImageType;
	}

	public int getImageWidth() {
		return mImageWidth;
	}

	/**
	 * Returns the field itself, so a caller that changes this Rect changes the root's padding.
	 */
	public Rect getPadding() {
		return mPadding;
	}
}
