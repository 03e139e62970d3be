/*
 * Camera settings stored in the "pref_key_camera" group: preview and picture sizes as separate
 * width and height ints, flash mode and storage path as strings, grid guide and self-shooting
 * flags, and a camera id, each read back with a default when absent.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;
import android.graphics.Rect;

public class CameraPreference extends CollageDefaultPreference {

	protected static final String PREF_KEY = "pref_key_camera";
	protected static final String KEY_PREVIEW_SIZE_WIDTH = "key_preview_size_width"; //int
	protected static final String KEY_PREVIEW_SIZE_HEIGHT = "key_preview_size_height"; //int
	protected static final String KEY_PICTURE_SIZE_WIDTH = "key_picture_size_width"; //int
	protected static final String KEY_PICTURE_SIZE_HEIGHT = "key_picture_size_height"; //int
	protected static final String KEY_FLASH_MODE = "key_flash_mode";//String
	protected static final String KEY_GRID_GUIDE_MODE = "key_grid_guide_mode";//boolean
	protected static final String KEY_SELF_SHOOTING_PHOTO_MODE = "key_self_shooting_photo_mode";//boolean
	protected static final String KEY_CAMERA_ID = "key_camera_id";//int
	protected static final String KEY_STORAGE_PATH = "key_storage_path";//String
	
	CameraPreference(Context context) {
		super(context, PREF_KEY);
	}
	
	/**
	 * Rejects a size whose width or height is below 1 without writing either value, so a bad size
	 * never overwrites half of the stored pair.
	 */
	public void setPreviewSize(final int width, final int height){
		if(width <1 || height <1) return;
		setPreference(KEY_PREVIEW_SIZE_WIDTH, width);
		setPreference(KEY_PREVIEW_SIZE_HEIGHT, height);
	}
	/**
	 * Returns a Rect anchored at 0,0 whose right and bottom are the stored width and height, so
	 * width() and height() give the size; 0x0 if nothing was stored.
	 */
	public Rect getPreviewSize(){
		int w = this.getPreferenceInt(KEY_PREVIEW_SIZE_WIDTH, 0);
		int h = this.getPreferenceInt(KEY_PREVIEW_SIZE_HEIGHT, 0);
		return new Rect(0,0,w,h);
	}
	public void setPictureSize(final int width, final int height){
		if(width <1 || height <1) return;
		setPreference(KEY_PICTURE_SIZE_WIDTH, width);
		setPreference(KEY_PICTURE_SIZE_HEIGHT, height);
	}

	/**
	 * Unlike the preview size, this falls back to 1280x960 when nothing is stored; the two sides
	 * are read separately, so if only one is stored it is paired with the other's default.
	 */
	public Rect getPictureSize(){
		int w = this.getPreferenceInt(KEY_PICTURE_SIZE_WIDTH, 1280);
		int h = this.getPreferenceInt(KEY_PICTURE_SIZE_HEIGHT, 960);
		return new Rect(0,0,w,h);
	}
	
	public String getFlashMode(){
		// Defaults to the Camera API's FLASH_MODE_OFF constant.
		return this.getPreferenceString(KEY_FLASH_MODE, android.hardware.Camera.Parameters.FLASH_MODE_OFF);
	}
	
	public void setFlashMode(final String mode){
		setPreference(KEY_FLASH_MODE, mode);
	}

	public boolean getGridGuideMode(){
		return this.getPreferenceBoolean(KEY_GRID_GUIDE_MODE, false);
	}
	
	public void setGridGuideMode(final boolean gridMode){
		setPreference(KEY_GRID_GUIDE_MODE, gridMode);
	}

	public boolean getSelfShootingPhotoMode(){
		return this.getPreferenceBoolean(KEY_SELF_SHOOTING_PHOTO_MODE, false);
	}
	
	public void setSelfShootingPhotoMode(final boolean mode){
		setPreference(KEY_SELF_SHOOTING_PHOTO_MODE, mode);
	}

	public int getCameraId(){
		return this.getPreferenceInt(KEY_CAMERA_ID, 0);
	}
	
	public void setCameraId(final int cameraId){
		setPreference(KEY_CAMERA_ID, cameraId);
	}
	public void setStoragePath(final String path){
		setPreference(KEY_STORAGE_PATH, path);
	}

	/**
	 * The caller supplies the fallback that is returned when no path is stored.
	 */
	public String getStoragePath(String defaultPath){
		return getPreferenceString(KEY_STORAGE_PATH, defaultPath);
	}
}
