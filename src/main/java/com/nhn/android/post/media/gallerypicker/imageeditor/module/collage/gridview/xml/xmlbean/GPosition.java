/*
 * Point node holding x and y. It declares no String setters, so attributes passed by the
 * deserializer leave both values at 0.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageElements;

public class GPosition extends CollageElements {

	private float mPosX;
	private float mPosY;

	public float getPosX() {
		return mPosX;
	}

	public float getPosY() {
		return mPosY;
	}
}
