/*
 * Wraps PackageManager lookups for other installed apps and opens their store listings.
 * getMappingPackage scans every installed package for a case-insensitive name match, and
 * isNeededUpdate builds on it to compare version codes. isInstalled instead asks the manager
 * directly by the trimmed name. startMarketIntent prefers the store app's scheme and falls back to
 * the web page.
 */
package com.nhn.android.post.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class PackageMangerWrapper {
	public static final String MARKET_URL = "market://";
	public static final String MARKET_URL_WEB = "https://play.google.com/store/apps/";
	public static final String MARKET_DETAILS = "market://details?id=";
	public static final String MARKET_DETAILS_WEB = "https://play.google.com/store/apps/details?id=";

	public static final String PACKAGE_NAVERMAP = "com.nhn.android.nmap";
	public static final String PACKAGE_NAVERAPP = "com.nhn.android.search";

	// LINE CAMERA
	public static final String PACKAGE_LINE_CAMERA = "jp.naver.linecamera.android";
	public static final String LINE_CAMERA_EDIT_ACTION = "jp.naver.linecamera.android.EDIT";
	public static final String LINE_CAMERA_CAPTURE_ACTION = "jp.naver.linecamera.android.IMAGE_CAPTURE";

	/**
	 * 패키지에 맵핑되는 PackageInfo를 가져온다.
	 */
	public static PackageInfo getMappingPackage(Context context, String packageName) {
		// Flag 0 asks for no extra package data; the loop stops at the first match, and null is
		// returned when nothing matches.
		List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
		PackageInfo resultPackageInfo = null;

		for (PackageInfo packageInfo : packageList) {
			if (StringUtils.equalsIgnoreCase(packageInfo.packageName, packageName)) {
				resultPackageInfo = packageInfo;
				break;
			}
		}

		return resultPackageInfo;
	}

	/**
	 * 새로운 버전을 설치해야 하는지를 체크한다.<br />
	 * 
	 * @return 새로운 버전을 설치해야 하면 true, 아니면 false
	 */
	public static boolean isNeededUpdate(Context context, String packageName, int newerVersionCode) {
		PackageInfo packageInfo = getMappingPackage(context, packageName);
		if (packageInfo == null) {
			return false;
		}

		// An uninstalled package counts as not needing an update; installed 120 against newer 130
		// gives true, and 130 against 130 gives false.
		boolean needUpdate = newerVersionCode > packageInfo.versionCode;

		return needUpdate;
	}

	/**
	 * 패키지가 설치되어있는지 여부를 체크한다.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			// A missing package throws NameNotFoundException, which is the only not-installed
			// signal here.
			pm.getPackageInfo(StringUtils.trim(packageName), PackageManager.GET_META_DATA);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}

		return app_installed;
	}

	/**
	 * 패키지 이름에 해당하는 마켓 페이지로 이동
	 */
	public static void startMarketIntent(Context context, String packageName) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName));
		// With no handler for the market scheme, the same intent is pointed at the Play Store web
		// page instead.
		if (!ActivityUtils.isIntentAvailable(context, marketIntent)) {
			marketIntent.setData(Uri.parse(MARKET_DETAILS_WEB + packageName));
		}

		context.startActivity(marketIntent);
	}
}
