/*
 * Extension functions on NaverLoginSdk for setup and for the broadcast receiver. Both initialize
 * overloads run the same sequence. They record the application context, service code and version,
 * point core logging at the current login's ids, and set up cookies. If a webkit cookie manager is
 * active but no WebView package exists, they mark the SDK uninitialized and stop. Otherwise they
 * set up global status, accounts, networking and the optional NNB cookie, start preference
 * migration on a new thread, and configure logging.
 */
package com.navercorp.nid.login.ext

import android.content.Context
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.broadcast.NidBroadcastReceiver
import com.navercorp.nid.login.broadcast.NidStateCallback
import com.navercorp.nid.login.cookie.CustomCookieManager
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.exception.NidLoginException
import com.navercorp.nid.nelo.base.LoginInfoService
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NetworkUtil
import com.navercorp.nid.webkit.NidWebkitUtil

/**
 * Runs the migration check with a null callback; the initialize overload without a callback uses
 * it.
 */
private fun migrateWithoutCallback() {
    NidLoginPreferenceManager.checkNeedMigration(null)
}

private fun migrateWithCallback(callback: NaverLoginSdk.MigrationCallback) {
    NidLoginPreferenceManager.checkNeedMigration(callback)
}

/**
 * Returns true when the SDK version equals the given string or the app's package is one of the two
 * listed. Every other case throws, so this never returns false.
 */
fun NaverLoginSdk.check(context: Context): Boolean {
    val acceptedAppIds = listOf("com.navercorp.nid.sample", "com.nhn.android.search")

    if (version == "7.23.6" ||
        acceptedAppIds.contains(context.packageName)
    ) {
        return true
    }

    throw NidLoginException("Naver Login SDK's version can only be initialized if allowed.")
}

/**
 * Only switches autofill on; nothing here switches it back off.
 */
fun NaverLoginSdk.enableAutofill() {
    NaverLoginSdk.isEnableAutofill = true
}

/**
 * Builds a new receiver on every call instead of reusing one.
 */
fun NaverLoginSdk.getNidBroadcastReceiver(): NidBroadcastReceiver {
    return NidBroadcastReceiver()
}

fun NaverLoginSdk.initialize(
    ctx: Context,
    svc: String,
    ckey: String,
    setNNBCookie: Boolean
) {
    NidAppContext.init(ctx.applicationContext)
    serviceCode = svc
    version = "7.23.6"
    NidCoreFeatureModule.init(object : LoginInfoService {
        override fun id(): String {
            // A missing effective id or id number is reported as an empty string instead of null.
            return NidLoginManager.getEffectiveId().orEmpty()
        }

        override fun idNo(): String {
            return NidLoginManager.getIdNo().orEmpty()
        }
    })

    val context = ctx.applicationContext
    LoginDefine.SVC = svc
    LoginDefine.LINK_URL_CKEY = ckey
    LoginDefine.VERSION = version
    NidCookieManager.getInstance().init()
    // Bail-out case: with a webkit cookie manager and no WebView package, the flag is set and
    // every later step, including migration, is skipped. registerReceiver then throws.
    if (NidCookieManager.getInstance().isWebkit() &&
        !NidWebkitUtil.hasWebViewPackage(context)
    ) {
        NaverLoginSdk.isNotInitialized = true
        return
    }
    NLoginGlobalStatus.init(context)
    NidAccountManager.init()
    NetworkUtil.init(context)
    LoginDefine.MANAGING_NNB = setNNBCookie
    // The NNB cookie is written only when managing is requested and none exists yet, so an
    // existing cookie is never overwritten here.
    if (setNNBCookie && !NidCookieManager.getInstance().isExistNNBCookie()) {
        NidCookieManager.getInstance().setNNBCookie(context, svc)
    }
    CustomCookieManager.setDefaultCookieManager()
    // Migration runs on a separate thread, so initialize returns without waiting for it to finish.
    Thread(object : Runnable {
        override fun run() {
            migrateWithoutCallback()
        }
    }).start()
    NidLog.init()
    NidLog.setPrefix("NID_LOG")
}

/**
 * Runs the same sequence as the overload above and differs only in passing callback to the
 * background migration.
 */
fun NaverLoginSdk.initialize(
    ctx: Context,
    svc: String,
    ckey: String,
    setNNBCookie: Boolean,
    callback: NaverLoginSdk.MigrationCallback
) {
    NidAppContext.init(ctx.applicationContext)
    serviceCode = svc
    version = "7.23.6"
    NidCoreFeatureModule.init(object : LoginInfoService {
        override fun id(): String {
            return NidLoginManager.getEffectiveId().orEmpty()
        }

        override fun idNo(): String {
            return NidLoginManager.getIdNo().orEmpty()
        }
    })

    val context = ctx.applicationContext
    LoginDefine.SVC = svc
    LoginDefine.LINK_URL_CKEY = ckey
    LoginDefine.VERSION = version
    NidCookieManager.getInstance().init()
    if (NidCookieManager.getInstance().isWebkit() &&
        !NidWebkitUtil.hasWebViewPackage(context)
    ) {
        NaverLoginSdk.isNotInitialized = true
        return
    }
    NLoginGlobalStatus.init(context)
    NidAccountManager.init()
    NetworkUtil.init(context)
    LoginDefine.MANAGING_NNB = setNNBCookie
    if (setNNBCookie && !NidCookieManager.getInstance().isExistNNBCookie()) {
        NidCookieManager.getInstance().setNNBCookie(context, svc)
    }
    CustomCookieManager.setDefaultCookieManager()
    Thread(object : Runnable {
        override fun run() {
            migrateWithCallback(callback)
        }
    }).start()
    NidLog.init()
    NidLog.setPrefix("NID_LOG")
}

/**
 * Throws only after initialize has taken the WebView bail-out; otherwise it registers a freshly
 * built receiver.
 */
fun NaverLoginSdk.registerReceiver(context: Context, callback: NidStateCallback) {
    if (NaverLoginSdk.isNotInitialized) {
        throw NidLoginException("Login Sdk is not initialized.")
    }
    getNidBroadcastReceiver().register(context, callback)
}

/**
 * Unlike registerReceiver, this does no initialization check.
 */
fun NaverLoginSdk.unregisterReceiver(context: Context) {
    getNidBroadcastReceiver().unregister(context)
}
