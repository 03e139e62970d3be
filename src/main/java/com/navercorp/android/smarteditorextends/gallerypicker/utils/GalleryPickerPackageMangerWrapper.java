/*
 * Looks up an installed package by name and checks it against a minimum version code.
 * getMappingPackage scans the whole installed-package list and matches names case-insensitively.
 * isMininumVersion builds on it and returns false when no package matches.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GalleryPickerPackageMangerWrapper {
    /**
     * Neither constant is read by the methods in this class.
     */
    public static final String PACKAGE_LINE_CAMERA = "jp.naver.linecamera.android";
    public static final String LINE_CAMERA_CAPTURE_ACTION = "jp.naver.linecamera.android.IMAGE_CAPTURE";

    public static PackageInfo getMappingPackage(Context context, String packageName){
        // Flags 0 requests basic PackageInfo, which still carries packageName and versionCode. The
        // first case-insensitive match wins, and StringUtils.equalsIgnoreCase treats two nulls as
        // equal.
        List<PackageInfo> installedPackageInfo = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : installedPackageInfo) {
            if (StringUtils.equalsIgnoreCase(packageInfo.packageName, packageName)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * True when the package is installed with at least the given version code.
     */
    public static boolean isMininumVersion(Context context, String packageName, int versionCode) {
        PackageInfo info = getMappingPackage(context, packageName);
        return info != null && info.versionCode >= versionCode;
    }
}
