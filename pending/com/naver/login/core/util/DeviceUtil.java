/*
 * Static helpers that read device and locale facts for the login code: MD5 hashing, the current
 * locale and its string form, whether this app's package handles an intent action, device
 * identifiers, and a timestamp corrected toward server time. The identifier methods choose their
 * source by SDK level. Below M they read telephony values, and from M on they return the MD5 of
 * ANDROID_ID through getAndroidId. getCorrectedTimestamp depends on the server and device
 * timestamps kept in the stored login result.
 */
package com.naver.login.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.data.LoginPreferenceManager;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
	
	/**
	 * Returns the input unchanged if MD5 is unavailable; the bytes come from the platform default
	 * charset.
	 */
	public static String md5(String input) {
		String result = input;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes());
			// Signum 1 makes the digest a positive number, and toString(16) drops leading zeros,
			// so a digest starting with 0x0a yields 31 hex characters instead of 32.
			result = new BigInteger(1, md.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static Locale getLocale(Context context) {
		int sdk = Build.VERSION.SDK_INT;
		Configuration config = context.getResources().getConfiguration();
		
		// On N and later the first entry of the locale list is used, and older releases have only
		// the single locale field.
		if(sdk >= Build.VERSION_CODES.N) {
			return config.getLocales().get(0);
		} else {
			return config.locale;
		}
	}
	
	public static boolean hasOwnActivityForAction(Context context, String action) {
		try {
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA);
			String name = context.getPackageName();
			for (ResolveInfo info : list) {
				if (LoginDefine.DEBUG) {
					StringBuilder append = new StringBuilder("package name:").append(info.activityInfo.packageName).append(
							", ").append(info.activityInfo.name);
				}
				// Matches by suffix, so the exact package name and any package name ending in it
				// both count; any exception during the query falls through to false.
				if (info.activityInfo.packageName.endsWith(name)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			// A fixed fallback is returned when ANDROID_ID is missing; otherwise the result is the
			// MD5 hex of it.
			return "00000000";
		}
		return md5(androidId);
	}

	public static String getCorrectedTimestamp(Context context) {
		new LoginPreferenceManager(context);
		String serverTimestamp = LoginPreferenceManager.getLoginResult().mLoginResultInfo.mServerTimestamp;
		new LoginPreferenceManager(context);
		String deviceTimestamp = LoginPreferenceManager.getLoginResult().mLoginResultInfo.mDeviceTimestamp;
		long current = DeviceUtil.getCurrentTimeSeconds();

		// Correction applies only when both stored timestamps are present and the stored device
		// time is within 120 seconds of now. Example: device 1000, server 1010, now 1050 gives 50
		// < 120, so the result is 1050 - 1000 + 1010 = 1060. Non-numeric stored values throw
		// NumberFormatException.
		if(TextUtils.isEmpty(serverTimestamp) == false && TextUtils.isEmpty(deviceTimestamp) == false){
			long RTT = Math.abs(Long.parseLong(deviceTimestamp) - current);
			if(RTT < 120)
				current = current - Long.parseLong(deviceTimestamp) + Long.parseLong(serverTimestamp);
		}
		return Long.toString(current);
	}

	public static String getLocaleString(Context context) {
		Locale locale = DeviceUtil.getLocale(context);
		String result = locale.toString();
		// An empty locale string falls back to "ko_KR".
		if(TextUtils.isEmpty(result)){
			return "ko_KR";
		}

		try {
			String encodedData = URLEncoder.encode(result, "utf-8");
			// If URL encoding changes the string, only language and country are kept. For example,
			// "sr_RS_#Latn" encodes '#' as "%23", so the result becomes "sr_RS".
			if (result.equalsIgnoreCase(encodedData) == false) {
				result = locale.getLanguage() + "_" + locale.getCountry();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static long getCurrentTimeSeconds() {
		try {
			return System.currentTimeMillis() / 1000L;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getDeviceIdentifier(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			String identifier = null;
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(
						Context.TELEPHONY_SERVICE);
				String tmDevice, tmSerial;
				// Concatenating with "" turns a null value into the text "null", so hashCode is
				// never called on null.
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
				// Both UUID halves come from string hashCodes. The high half is the device hash,
				// and the low half is the device hash shifted left 32 ORed with the serial hash,
				// which is sign-extended to long first.
				UUID deviceUuid = new UUID(tmDevice.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
				identifier = deviceUuid.toString();
			}

			// Because a UUID string is never empty, these fallbacks apply only when context was
			// null: first Build.FINGERPRINT, then a fixed string.
			if (TextUtils.isEmpty(identifier) == true) {
				identifier = Build.FINGERPRINT;
			}
			if (TextUtils.isEmpty(identifier) == true) {
				identifier = "00000000";
			}
			return identifier;
		} else {
			return getAndroidId(context);
		}
	}

	public static String getHashedDeviceId(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// Below M, the IMEI is tried first and ANDROID_ID second; two specific ANDROID_ID
			// values count as absent. The method returns null when nothing usable is found, and
			// the MD5 hex otherwise.
			if (imei == null) {
				imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if ("000000000000000".equals(imei) || "9774d56d682e549c".equals(imei)) {
					imei = null;
				}
			}
			if (imei == null) {
				return imei;
			}
			return md5(imei);
		} else {
			return getAndroidId(context);
		}
	}
	
	/**
	 * 디바이스 언어설정 한국어 여부 확인
	 * @param context
	 */
	public static boolean isKorean(Context context) {
		Locale loc = getLocale(context);
		String str = "ko";
		// Compares only the language code, so any locale whose language starts with "ko" counts.
		return loc.getLanguage().startsWith(str);
	}
}
