/*
 * Turns each request for a library screen into an Intent and starts it. When the context is an
 * Activity, screens that report back are started for result with a code from
 * NidActivityRequestCode, so the answer comes to that activity's onActivityResult. From any other
 * context the intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity, and
 * no result comes back. The logout dialog and the simple-login check are handed on to
 * NidLoginManager and NidAccountManager.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity

/** Starts the library's screens (sign-in, web pages, logout popup) from wherever they are asked for. */
object NLoginGlobalUIManager {
    private const val JOIN_URL = "https://nid.naver.com/user2/V2Join"

    /** The sign-in screen, for result (request code SIGN_IN). */
    @JvmStatic
    @JvmOverloads
    fun startNormalSignInActivity(
        context: Context,
        isIdFieldEnable: Boolean,
        id: String?,
        msgTitle: String?,
        msgText: String?,
        isTokenUpdate: Boolean,
        isAuthOnly: Boolean,
        referrer: String? = null,
    ) {
        val intent = NidLoginActivity.getIntent(context, isIdFieldEnable, id, msgTitle, msgText, isTokenUpdate, isAuthOnly, referrer)
        // Only an Activity can receive a result, so an application or service context starts the
        // screen in a new task instead.
        if (context is Activity) {
            context.startActivityForResult(intent, NidActivityRequestCode.SIGN_IN)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** Opens a page of the sign-in service in the browser. */
    @JvmStatic
    @JvmOverloads
    fun startWebviewActivity(
        context: Context,
        url: String?,
        isForResult: Boolean,
        isLoginProcess: Boolean = false,
        tryId: String? = null,
        loginType: LoginType? = null,
    ) {
        // A null url returns without starting anything.
        url ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Both conditions are needed: with isForResult true and an application context, the page
        // opens through startActivity in a new task and no result arrives.
        if (isForResult && context is Activity) {
            context.startActivityForResult(intent, NidActivityRequestCode.NID_WEB_VIEW)
        } else {
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun startJoinWebviewActivity(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(JOIN_URL))
        activity.startActivityForResult(intent, NidActivityRequestCode.NID_JOIN_WEB_VIEW)
    }

    @JvmStatic
    fun startOtnViewActivity(activity: Activity) {
        val intent = Intent(activity, NidOneTimeNumberActivity::class.java)
        activity.startActivityForResult(intent, NidActivityRequestCode.ONE_TIME_NUMBER_VIEW)
    }

    /**
     * A null context gives false without calling NidLoginManager; otherwise NidLoginManager's
     * answer is returned.
     */
    @JvmStatic
    fun startLogoutDialog(
        context: Context?,
        naverFullId: String?,
        effectiveId: String?,
        lastLoginType: LoginType?,
        callback: LogoutEventCallback?,
    ): Boolean = context != null && NidLoginManager.startLogoutDialog(context, naverFullId, lastLoginType, callback)

    @JvmStatic
    fun isShowSimpleLogin(context: Context): Boolean = NidAccountManager.isSimpleLoginVerified(context)

    /** A sign-in screen of the library is on top of one of the app's tasks. */
    @JvmStatic
    fun isAlreadyRunLoginActivity(context: Context): Boolean = try {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // appTasks lists only this app's tasks. A null task info or top activity gives an empty
        // name, which fails the test, while a top class such as
        // com.navercorp.nid.login.normal.NidLoginActivity passes it.
        am.appTasks.any { task ->
            val top = task.taskInfo?.topActivity?.className ?: ""
            top.startsWith("com.navercorp.nid.login.") && top.endsWith("Activity")
        }
    } catch (e: Exception) {
        // Any failure while asking the system counts as no sign-in screen.
        false
    }

    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
