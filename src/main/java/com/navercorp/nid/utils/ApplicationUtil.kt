/*
 * Builds an app identifier and two user-agent strings from the running app's own package metadata
 * and from device details. Both user-agent builders look up this app's package through the package
 * manager. If that lookup throws NameNotFoundException, the error is logged and a fallback string
 * is returned instead of the exception propagating.
 */
package com.navercorp.nid.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.navercorp.nid.core.ext.refine
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.SafetyStackTracer
import com.navercorp.nid.login.LoginDefine

object ApplicationUtil {
    const val TAG = "ApplicationUtil"

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getPackageInfo(context: Context): PackageInfo {
        val packageName = context.packageName
        val packageManager = context.packageManager
        return packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_GIDS
                    or PackageManager.GET_SIGNATURES
                    or PackageManager.GET_META_DATA
        )
    }

    @JvmStatic
    fun getUniqueApplicationId(base: String, deviceId: String?): String {
        // The result is base followed by the optional deviceId, cut to at most 40 characters; for
        // example, a 30-character base plus a 16-character ID gives 46 characters, and only the
        // first 40 are kept.
        val sb = StringBuilder(base)
        if (deviceId != null) {
            sb.append(deviceId)
        }
        return if (sb.length > 40) {
            sb.subSequence(0, 40).toString()
        } else {
            sb.toString()
        }
    }

    @JvmStatic
    @Deprecated(
        message = "This method was deprecated.",
        replaceWith = ReplaceWith("NidUserAgent.Factory.create()"),
    )
    fun getUserAgent(context: Context): String {
        val os = "Android/${AppUtil.getRelease()}"
        val model = "Model/${AppUtil.getModel()}"
        // This OS-and-model string is what callers get if the package lookup below fails; on
        // success it is replaced entirely.
        var userAgent = "${os.refine()} ${model.refine()}"
        try {
            val packageInfo = getPackageInfo(context)

            var appDesc = ""
            // appDesc stays empty when the app has no description, so the ",appId:" segment is
            // left out of appVersion.
            if (packageInfo.applicationInfo.loadDescription(AppUtil.getPackageManager(context)) != null) {
                appDesc = ",appId:" + packageInfo.applicationInfo
                    .loadDescription(AppUtil.getPackageManager(context))
            }

            // This segment joins the package name, versionName, versionCode and the app's Linux
            // uid, followed by the optional description.
            val appVersion = "${AppUtil.getPackageName(context)}/${packageInfo.versionName} " +
                    "1000; (${packageInfo.versionCode},uid:${packageInfo.applicationInfo.uid}$appDesc)"
            val loginModuleVersion = "LoginMod/${LoginDefine.VERSION}"
            userAgent = StringBuffer()
                .append(os.refine())
                .append(" ")
                .append(model.refine())
                .append(" ")
                .append(appVersion)
                .append(" ")
                .append(loginModuleVersion.refine())
                .toString()
        } catch (e: PackageManager.NameNotFoundException) {
            SafetyStackTracer.print(TAG, e)
        }

        return userAgent
    }

    @JvmStatic
    fun getUserAgentForNNB(context: Context): String {
        // These defaults survive only if the lookup throws; versionName itself can be null, and
        // String.format then prints "null".
        var packageName = "unknown"
        var version: String? = "unknown"

        try {
            val pkgName = context.packageName
            val packageInfo = AppUtil.getPackageManager(context)
                .getPackageInfo(
                    pkgName,
                    PackageManager.GET_GIDS
                            or PackageManager.GET_SIGNATURES
                            or PackageManager.GET_META_DATA
                )

            // The prefix is removed wherever it occurs, so "com.nhn.android.search" becomes
            // "search", while other package names pass through unchanged.
            packageName = pkgName.replace("com.nhn.android.", "")
            version = packageInfo.versionName

        } catch (e: PackageManager.NameNotFoundException) {
            SafetyStackTracer.print(TAG, e)
        }

        // The result looks like "nApps(Android <release>; <device model>; search; <versionName>)".
        return String.format(
            "nApps(%s; %s; %s; %s)",
            "Android ${AppUtil.getRelease()}",
            DeviceUtil.getDeviceModel(),
            packageName,
            version
        )
    }
}
