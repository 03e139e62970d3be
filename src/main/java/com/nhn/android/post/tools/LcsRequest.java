package com.nhn.android.post.tools;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device id sent with the statistics and push requests: the hex MD5 of ANDROID_ID.
 */
public class LcsRequest {

	public static String getUniqueDeviceId(Context context) {
		String key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (key == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(key.getBytes());
			return new BigInteger(1, md.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			return key;
		}
	}
}
