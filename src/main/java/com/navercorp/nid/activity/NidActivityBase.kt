/*
 * Base activity for the login screens that applies the SDK theme mode and optional orientation
 * lock on creation. It gives subclasses helpers for error toasts, a single tracked popup and a
 * lazily built progress dialog. Error helpers all funnel into one toast method, and popup helpers
 * into one builder method that replaces any popup still showing.
 */
package com.navercorp.nid.activity

import android.content.DialogInterface
import android.os.Bundle
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.domain.vo.NidThemeMode
import com.navercorp.nid.popup.NaverCommonPopup
import com.navercorp.nid.progress.NidProgressDialog

open class NidActivityBase : ActivityBase() {
    /**
     * Built on first use and bound to this activity; every progress helper below acts on this one
     * dialog.
     */
    private val progressDialog by lazy { NidProgressDialog(this) }
    /**
     * Last popup built by showPopup, kept so that dismissPopup and the next showPopup can close
     * it; null until a popup is first shown.
     */
    private var popup: NaverCommonPopup? = null

    fun dismissPopup() {
        popup?.dismiss()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the SDK's back animation replaces the default exit
        // transition.
        isEnableTransition { overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID) }
    }

    fun hideProgress() {
        progressDialog.hideProgress()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        isEnableTransition { overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NidLog.d(TAG, "called onCreate()")

        // With DEFAULT the delegate's night mode is left untouched; otherwise the mode is set
        // before super.onCreate, and recreate() runs only when it differs, so an already matching
        // mode never recreates.
        if (NaverLoginSdk.themeMode != NidThemeMode.DEFAULT) {
            if (delegate.localNightMode != NaverLoginSdk.themeMode.mode) {
                NidLog.d(TAG, "onCreate() | setLocalNightMode")
                delegate.localNightMode = NaverLoginSdk.themeMode.mode
                recreate()
            }
        }

        super.onCreate(savedInstanceState)

        // The lock goes through the overridden setRequestedOrientation below, so a platform
        // failure here does not stop creation.
        isLockOrientation {
            requestedOrientation = LoginDefine.ORIENTATION_LOCK_DIRECTION
        }
    }

    fun setCancelableProgress(flag: Boolean) {
        progressDialog.setCancelable(flag)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Failures from the platform call are ignored.
        runCatching {
            super.setRequestedOrientation(requestedOrientation)
        }.exceptionOrNull()
    }

    /**
     * The resource and error-code overloads end in the two-string version with a null title.
     */
    fun showErrorMessage(resourceId: Int) = showErrorMessage(null, resources.getString(resourceId))

    fun showErrorMessage(loginErrorCode: LoginErrorCode) = showErrorMessage(null, loginErrorCode.getValue(this))

    /**
     * A null result falls back to the generic sign-in error code, a result with mResultText uses
     * its title and text, and otherwise its mErrorMsgCode is resolved.
     */
    fun showErrorMessage(loginResultInfo: LoginResultInfo?) {
        if (loginResultInfo == null) {
            showErrorMessage(LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR)
        } else {
            if (loginResultInfo.mResultText != null) {
                showErrorMessage(loginResultInfo.mResultTitle, loginResultInfo.mResultText)
            } else {
                showErrorMessage(loginResultInfo.mErrorMsgCode)
            }
        }
    }

    fun showErrorMessage(title: String?, message: String?) {
        // Nothing is shown unless the message is non-empty. The title is not shown; only the
        // message reaches the toast.
        if (message.isNullOrEmpty()) return
        NidAppContext.toast(message)
    }

    /**
     * Resolves the resource through NidAppContext, then delegates; for example, showPopup(id)
     * gives OK and Cancel buttons with no listeners.
     */
    fun showPopup(
        resourceId: Int,
        positiveText: Int = R.string.nloginglobal_common_ok,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: Int? = R.string.nloginglobal_common_cancel,
        negativeListener: DialogInterface.OnClickListener? = null
    ) = showPopup(
        NidAppContext.getString(resourceId),
        positiveText,
        positiveListener,
        negativeText,
        negativeListener
    )

    /**
     * Both listeners are required here, and the labels stay the default OK and Cancel.
     */
    fun showPopup(
        resourceId: Int,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) = showPopup(
        NidAppContext.getString(resourceId),
        positiveListener,
        negativeListener
    )

    @JvmOverloads
    fun showPopup(
        message: String,
        positiveText: Int = R.string.nloginglobal_common_ok,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: Int? = R.string.nloginglobal_common_cancel,
        negativeListener: DialogInterface.OnClickListener? = null
    ) {

        // Closes any popup still showing so that only one popup is tracked at a time.
        popup?.dismiss()
        val builder = NaverCommonPopup.Builder(this)
            .setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
        // Passing null as negativeText gives a popup with a single button.
        if (negativeText != null) builder.setNegativeButton(negativeText, negativeListener)

        popup = builder.create()
        popup?.show()
    }

    fun showPopup(
        message: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) = showPopup(
        message,
        R.string.nloginglobal_common_ok,
        positiveListener,
        R.string.nloginglobal_common_cancel,
        negativeListener
    )

    /**
     * For a one-argument call, Kotlin picks this overload over the next one, since it needs no
     * default value.
     */
    fun showProgress(resourceId: Int) = progressDialog.showProgress(resourceId)

    fun showProgress(resourceId: Int, cancelListener: DialogInterface.OnCancelListener? = null) {
        progressDialog.showProgress(resourceId, cancelListener)
    }

    fun showProgress(msg: String) = progressDialog.showProgress(msg, null)

    fun showProgress(msg: String, cancelListener: DialogInterface.OnCancelListener? = null) {
        progressDialog.showProgress(msg, cancelListener)
    }

    companion object {
        const val TAG = "NidActivityBase"
    }
}
