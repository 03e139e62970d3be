/*
 * Collects the app's preference objects and runs a version check when it is built. The check reads
 * the stored "version" and compares it with the installed versionCode. On a first run it calls
 * onCreate; on a version change it calls onUpdate. In both cases it then stores the installed
 * code. The hooks run inside this constructor, before a subclass constructor body has set the
 * subclass's own fields.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class CollageSettingHelper extends CollageDefaultPreference {
	private static final String TAG = "CollageSettingHelper";
	
	private static final String PREF_VERSION = "version";
	
	public final CollageImagePreference mImagePref;
	public final NCPreference mNaverPref;
	public final CollageLoginPreference mLoginPref;
	public final AlbumPreference mAlbumPref;
	public final CameraPreference mCameraPref;
	public final EffectShareEventPreference mEffectShareEventPreference;
	
	public CollageSettingHelper(Context ctx) {
		super(ctx);
		mCameraPref = new CameraPreference(ctx);
		mLoginPref = new CollageLoginPreference(ctx);
		mImagePref = new CollageImagePreference(ctx);
		mNaverPref = new NCPreference(ctx);
		mAlbumPref = new AlbumPreference(ctx);
		mEffectShareEventPreference = new EffectShareEventPreference(ctx);
		
		// A stored value of 0 or below means nothing was saved yet, which is treated as a first
		// run.
		int preferenceVer = getPreferenceInt(PREF_VERSION, 0);
		
		PackageInfo pinfo;
		try {
			pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			Log.d(TAG, "preferenceVer = " + preferenceVer + ", install ver = " + pinfo.versionCode);
			
			// 설정값이 없으면 초기화
			if(preferenceVer <= 0) {
				// After onCreate, the installed code is written so the next construction skips
				// both hooks. If 70 is stored and 75 is installed, onUpdate(70, 75) runs and 75 is
				// stored; if the two match, nothing runs.
				onCreate();
				setPreference(PREF_VERSION, pinfo.versionCode);
			} else if(preferenceVer != pinfo.versionCode) {
				onUpdate(preferenceVer, pinfo.versionCode);
				// 버전 업데이트
				setPreference(PREF_VERSION, pinfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If package info cannot be read, neither hook runs and the stored version stays as it
			// was.
			e.printStackTrace();
		}
		
		
	}
	
	abstract public void onCreate();
	
	abstract public void onUpdate(int lastVer, int currentVer);
	
	public CollageLoginPreference getLoginPreference() {
		return mLoginPref;
	}
	
	public CollageImagePreference getImagePreference() {
		return mImagePref;
	}
	
	public NCPreference getNaverPref() {
		return mNaverPref;
	}
	
	public CameraPreference getCameraPreference() {
		return mCameraPref;
	}
	
	public AlbumPreference getAlbumPref() {
		return mAlbumPref;
	}
	
	/**
	 * 현재 버전을 가져온다.
	 */
	public int getCurrentVersionCode() {
		// Falls back to 70 when nothing is stored, unlike the 0 fallback the constructor uses to
		// spot a first run.
		return getPreferenceInt(PREF_VERSION, 70);
	}
	
	public EffectShareEventPreference getEffectShareEventPreference() {
		return mEffectShareEventPreference;
	}
	
}
