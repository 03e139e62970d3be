package com.nhn.android.videosdklib;

import android.graphics.Bitmap;

/** A signature image and where it is drawn on the encoded video. */
public class SignatureInfo {
	public Bitmap signature;
	public int posX;
	public int posY;
}
