/*
 * Image settings in the "pref_key_image" group: a save size stored as separate width and height
 * ints, and an auto-correction flag that defaults to false.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;
import android.graphics.Rect;

public class CollageImagePreference extends CollageDefaultPreference{
	protected static final String PREF_KEY = "pref_key_image";
	protected static final String KEY_IMAGESIZE_WIDTH = "key_resize_width";
	protected static final String KEY_IMAGESIZE_HEIGHT = "key_resize_height";
	protected static final String KEY_AUTO_CORRECTION = "key_auto_correction"; // 자동보정
	protected static final String KEY_USE_GPS = "key_use_gps";
	
	CollageImagePreference(Context context) {
		super(context, PREF_KEY);
	}

	/**
	 * Ignores a size with either side below 1, leaving the stored pair untouched.
	 */
	public void setSaveImageSize(final int width, final int height){
		if(width <1 || height <1) return;
		setPreference(KEY_IMAGESIZE_WIDTH, width);
		setPreference(KEY_IMAGESIZE_HEIGHT, height);
	}
	
	/**
	 * Returns Rect(0,0,w,h), which is 0x0 when no size has been saved.
	 */
	public Rect getSaveImageSize(){
		int w = this.getPreferenceInt(KEY_IMAGESIZE_WIDTH, 0);
		int h = this.getPreferenceInt(KEY_IMAGESIZE_HEIGHT, 0);
		return new Rect(0,0,w,h);
	}
	
	public boolean getAutoCorrection(){
		return this.getPreferenceBoolean(KEY_AUTO_CORRECTION, false);
	}
	
	public void setAutoCorrection(final boolean autoCorrection){
		setPreference(KEY_AUTO_CORRECTION, autoCorrection);
	}
	
	
}
