/*
 * Click handler that asks Android for the READ_PHONE_STATE permission for the given activity and
 * tags the request with requestCode.
 */
package com.nhn.android.login.util;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * 전화 상태 읽기 권한 요청
 * 
 */
public final class PhoneStatePermissionClickListener implements View.OnClickListener {

	/**
	 * Both fields must be set before the first click; the same requestCode comes back in the
	 * activity's onRequestPermissionsResult.
	 */
	public Activity activity;
	public int requestCode;

	@Override
	public final void onClick(View view) {
		ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_PHONE_STATE }, requestCode);
	}

}
