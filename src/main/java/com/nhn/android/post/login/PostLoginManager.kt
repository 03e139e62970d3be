/*
 * Wraps the login SDK for the app. The init method registers the service string and key, and the
 * start methods open the login and login-info screens with fixed request codes. User ids and the
 * cookie are returned as non-null strings and fall back to an empty string. Logout does not block,
 * and it reopens the login screen whatever its result. A shared instance lives in the companion.
 */
package com.nhn.android.post.login

import android.app.Activity
import android.content.Context
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.navercorp.nid.login.ext.initialize

class PostLoginManager {

    fun init(context: Context) {
        NaverLoginSdk.initialize(
            context,
            MUG_LOGIN_SVC_STRING,
            MUG_LOGIN_CKEY,
            true
        )
    }

    fun startLoginActivityForResult(activity: Activity) {
        startLoginActivityForResult(activity, MUG_LOGIN_REQUEST_CODE_N)
    }

    fun startLoginActivityForResult(activity: Activity, requestCode: Int) {
        NidLoginManager.startLoginActivityForResult(activity, requestCode)
    }

    fun startLoginInfoActivityForResult(activity: Activity) {
        NidLoginManager.startLoginInfoActivityForResult(
            activity,
            MUG_LOGIN_INFO_REQUEST_CODE
        )
    }

    /**
     * Returns an empty string when logged out, when the SDK returns null, or when the SDK throws;
     * errors are swallowed.
     */
    val postUserId: String
        get() {
            if (!isLoggedIn) {
                return ""
            }
            try {
                val postId = NidLoginManager.getEffectiveId()
                if (postId != null) {
                    return postId
                }
            } catch (t: Throwable) {
            }
            return ""
        }
    val lastLoginId: String
        get() = postUserId
    /**
     * The id the user signs in with (the full id), for logs.
     */
    val loginId: String
        get() = naverUserId

    /**
     * The signed-in user's id, as the share links carry it. The same value as postUserId.
     */
    val userId: String
        get() = postUserId
    /**
     * Follows the same fallback rules as postUserId but reads the full id.
     */
    val naverUserId: String
        get() {
            if (!isLoggedIn) {
                return ""
            }
            try {
                val naverUserId = NidLoginManager.getNaverFullId()
                if (naverUserId != null) {
                    return naverUserId
                }
            } catch (e: Throwable) {
            }
            return ""
        }
    /**
     * Unlike the id getters, this does not check login state; a null cookie becomes an empty
     * string.
     */
    val cookie: String
        get() {
            val cookie = NidLoginManager.getCookie()
            return cookie ?: ""
        }

    /**
     * Passes true to the SDK logout; onLogoutResult reopens login with request code 10001 whether
     * or not the logout succeeded.
     */
    fun doLogout(activity: Activity) {
        NidLoginManager.nonBlockingLogout(
            activity,
            true,
            object : LogoutEventCallback {
                override fun onLogoutStart() {}
                override fun onLogoutResult(isSuccess: Boolean) {
                    startLoginActivityForResult(activity)
                }
            })
    }

    fun doLogin(context: Context, ssoLoginCallBack: SSOLoginCallback) {
        NidLoginManager.nonBlockingSsoLogin(context, ssoLoginCallBack)
    }

    val isLoggedIn: Boolean
        get() = NidLoginManager.isLoggedIn()
    val isGroupId: Boolean
        get() = NidLoginManager.isGroupId()

    companion object {
        // Action strings for login and logout broadcasts; this class does not send them itself.
        const val BROADCAST_INTENT_ON_LOGOUT = "com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGOUT"
        const val BROADCAST_INTENT_ON_LOGIN = "com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGIN"

        private const val MUG_LOGIN_SVC_STRING = "YOUR_SERVICE_ID"
        private const val MUG_LOGIN_CKEY = "YOUR_CKEY"
        private const val MUG_LOGIN_REQUEST_CODE_N = 10001
        private const val MUG_LOGIN_INFO_REQUEST_CODE = 10003

        // Created eagerly with the companion; the public constructor still allows other instances.
        @JvmStatic
        val instance: PostLoginManager = PostLoginManager()
    }
}
