/*
 * Static helpers, most of them exposed to Java through @JvmStatic, that report on the host app and
 * the device, open the NAVER app, or end the process. Every package lookup goes through
 * getPackageManager(). getApplicationName() falls back to "NAVER" on any failure, while
 * getApplicationVersion() lets NameNotFoundException reach the caller. The two isNaverApp
 * overloads differ: one checks the app's own package against a list, and the other checks against
 * a single name.
 */
package com.navercorp.nid.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidConstants

import kotlin.system.exitProcess

class AppUtil {
    companion object {
        @JvmStatic
        fun callNaverApp(context: Context) {
            val naverappScheme = "naversearchapp://default?version=5"
            val naverPackageName = "com.nhn.android.search"
            val googlePlayScheme = "market://details?id=$naverPackageName"

            val i = Intent()
            i.action = Intent.ACTION_VIEW
            i.addCategory(Intent.CATEGORY_BROWSABLE)
            i.addCategory(Intent.CATEGORY_DEFAULT)
            i.data = Uri.parse(naverappScheme)
            // Restricting the intent to this package makes startActivity throw
            // ActivityNotFoundException when the app is not installed, and the catch block then
            // opens its store page.
            i.setPackage(naverPackageName)
            try {
                context.startActivity(i)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayScheme)))
            }
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun exit(activity: Activity?) {
            // The no-argument Handler binds to the calling thread's Looper. After 500 ms it
            // finishes every activity in the task and then ends the process with status 0.
            Handler().postDelayed({
                ActivityCompat.finishAffinity(activity!!)
                exitProcess(0)
            }, 500)
        }

        @JvmStatic
        fun getApplicationName(context: Context): String {
            var appName: String? = null
            try {
                appName = getApplicationLabel(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Covers both a label lookup that threw and one that was never reached.
            if (appName == null) {
                appName = "NAVER"
            }

            return appName
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getApplicationVersion(): String {
            val ctx = NidAppContext.getCtx()
            val packageName = ctx.packageName
            val packageInfo = getPackageManager(ctx).getPackageInfo(packageName, 0)
            return packageInfo.versionName
        }

        @JvmStatic
        fun getModel(): String = Build.MODEL

        @JvmStatic
        fun getPackageManager(context: Context): PackageManager = context.packageManager

        @JvmStatic
        fun getPackageName(context: Context): String? = context.packageName

        @JvmStatic
        fun getRelease(): String = Build.VERSION.RELEASE

        @Deprecated(
            message = "Use NidSystemInfo.isDarkMode(context)",
            replaceWith = ReplaceWith("NidSystemInfo.isDarkMode()", "com.navercorp.nid.utils.NidSystemInfo")
        )
        fun isDarkMode(context: Context): Boolean {
            // An explicit app-wide night mode setting in AppCompatDelegate takes priority. Any
            // other setting defers to the night bits of the system uiMode.
            val isNightModeEnabled = when {
                AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES -> true
                AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO -> false
                else -> {
                    when (context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
                        Configuration.UI_MODE_NIGHT_YES -> true
                        else -> false
                    }
                }
            }
            return isNightModeEnabled
        }

        @JvmStatic
        fun isInstalledFacebookApp(context: Context): Boolean {
            var isInstalled = false

            try {
                // This call throws NameNotFoundException when the package is absent, which skips
                // the next line and leaves the result false.
                getPackageManager(context).getApplicationInfo("com.facebook.katana", 0)
                isInstalled = true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return isInstalled
        }

        fun isNaverApp(): Boolean {
            val packageName = NidAppContext.getCtx().packageName
            // Compares this process's own package against every name in
            // NidConstants.naverappPackageNameList.
            return NidConstants.naverappPackageNameList.contains(packageName)
        }

        @JvmStatic
        @Deprecated(
            message = "This method was deprecated.",
            replaceWith = ReplaceWith("isNaverApp()")
        )
        fun isNaverApp(context: Context): Boolean {
            // Matches only the single name "com.nhn.android.search", unlike the list check in
            // isNaverApp().
            return "com.nhn.android.search" == getPackageName(context)
        }

        @Throws(PackageManager.NameNotFoundException::class)
        private fun getApplicationInfo(context: Context): ApplicationInfo {
             // Looks up the running app's own package, so the result describes the caller itself.
             return getPackageManager(context).getApplicationInfo(context.applicationInfo.packageName, 0)
        }

        @Throws(PackageManager.NameNotFoundException::class)
        private fun getApplicationLabel(context: Context): String {
            // Any exception from this lookup is caught in getApplicationName().
            return getPackageManager(context).getApplicationLabel(getApplicationInfo(context)).toString()
        }
    }
}
