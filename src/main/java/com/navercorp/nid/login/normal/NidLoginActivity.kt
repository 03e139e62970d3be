/*
 * Shows the login screen for an ID and password and sends every login attempt through one shared
 * callback, `loginCallback`, which sets the activity result and either finishes or refreshes the
 * view. `onCreate` inflates the binding and runs `initView`, `initInputView` and then `initData`.
 * `onResume` runs `updateView` and, once per activity, the optional cookie check and the prefill
 * of a passed ID. Four routes lead into `loginCallback`: typed credentials go `doLogin` →
 * `tryDoLogin` → `tryNormalLogin`, simple-ID list taps go through `tryAddSharedAccount`, and
 * social login results and web view retries both reach `trySnsLogin`. The fields `passedId`,
 * `loginReferrer`, `landingUrl`, `isAuthOnly` and `isShowSimpleIdList` come from the intent and
 * are read by these paths.
 */
package com.navercorp.nid.login.normal

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.idp.IDPCallback
import com.navercorp.nid.idp.IDPLoginContext
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.idp.IDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginConfigurator
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidActivityLoginBinding
import com.navercorp.nid.login.popup.NidDeletePopup
import com.navercorp.nid.login.popup.NidSimpleAlertPopup
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.login.simple.NidEditText
import com.navercorp.nid.login.simple.SimpleLoginAdapter
import com.navercorp.nid.login.simple.SimpleLoginItemDecoration
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Intent extras are read once in `initData`. After that, the UI state changes only through the
 * click handlers and `loginCallback`, and the result goes back to the caller through `setResult`
 * before `finish`.
 */
class NidLoginActivity : NidActivityBase() {

    companion object {
        /**
         * Used as the log tag for most `NidLog` calls in this class.
         */
        const val TAG = "NidLoginActivity"

        /**
         * This key is read from the incoming intent and written back, with the same value, into
         * the result intent after a successful login.
         */
        const val INTENT_LANDING_URL = "landing_url"
        /**
         * `onSaveInstanceState` stores `isLoginActivityStarted` under this key so that a recreated
         * instance skips the once-only work in `onResume`.
         */
        const val INSTANCE_STATE_RUN_ONLY_ONCE = "IsLoginActivityStarted"

        /**
         * Carries no extras, so `initData` uses its defaults: ID field enabled, no simple-ID list,
         * not auth-only, no user status check.
         */
        fun getDefaultIntent(context: Context): Intent =
            Intent(context, NidLoginActivity::class.java)

        // NoWhenBranchMatchedException guarantee
        fun getIntent(context: Context, isModalView: Boolean): Intent = when (isModalView) {
            // The `true` branch writes the three flags explicitly. Their values equal the defaults
            // that `initData` falls back to when the extras are absent.
            true -> getDefaultIntent(context).also {
                it.putExtra("is_id_field_enable", true)
                it.putExtra("is_token_update", false)
                it.putExtra("is_auth_only", false)
            }
            false -> getDefaultIntent(context)
        }

        /**
         * A non-null `msgText` makes `initData` show an error on start. A non-empty `id` is typed
         * into the ID field on the first resume. `isTokenUpdate` switches on the simple-ID list.
         */
        fun getIntent(
            context: Context,
            isIdFieldEnable: Boolean,
            id: String?,
            msgTitle: String?,
            msgText: String?,
            isTokenUpdate: Boolean,
            isAuthOnly: Boolean
        ): Intent = Intent(context, NidLoginActivity::class.java).also {
            it.putExtra("id", id)
            it.putExtra("error_msg_title", msgTitle)
            it.putExtra("error_msg_text", msgText)
            it.putExtra("is_id_field_enable", isIdFieldEnable)
            it.putExtra("is_token_update", isTokenUpdate)
            it.putExtra("is_auth_only", isAuthOnly)
        }

        /**
         * Same as the overload above, plus `login_referrer`. When `referrer` is null,
         * `loginReferrer` keeps its default of "normal".
         */
        fun getIntent(
            context: Context,
            isIdFieldEnable: Boolean,
            id: String?,
            msgTitle: String?,
            msgText: String?,
            isTokenUpdate: Boolean,
            isAuthOnly: Boolean,
            referrer: String?
        ): Intent = Intent(context, NidLoginActivity::class.java).also {
            it.putExtra("id", id)
            it.putExtra("error_msg_title", msgTitle)
            it.putExtra("error_msg_text", msgText)
            it.putExtra("login_referrer", referrer)
            it.putExtra("is_id_field_enable", isIdFieldEnable)
            it.putExtra("is_token_update", isTokenUpdate)
            it.putExtra("is_auth_only", isAuthOnly)
        }
    }

    /**
     * Inflated first in `onCreate`, before any init method runs. Every view access below depends
     * on that order.
     */
    private lateinit var binding: NidActivityLoginBinding

    /**
     * Created in `initInputView`. Calls go through `?.` because the fields start as null.
     */
    private var editTextId: NidEditText? = null
    private var editTextPw: NidEditText? = null

    /**
     * Guards the block in `onResume` that must run only once. It survives recreation through
     * `onSaveInstanceState` and `onRestoreInstanceState`.
     */
    private var isLoginActivityStarted = false

    // Values for Login
    private var passedId: String? = null

    /**
     * Comes only from the intent. It is copied into each success result so the caller receives it
     * back.
     */
    private var landingUrl: String? = null
    /**
     * Passed into `NidLoginEntryPoint` for every password and token login request. The value
     * "tutorial" also triggers extra `NidNelo` logging.
     */
    private var loginReferrer = "normal"

    // Values for cookie and user status check
    private var isCheckUserStatus = false

    private var isIDFieldChangeable = false
    /**
     * Read from the `is_token_update` extra. When false, `initData` hides the simple-login section
     * and `updateView` never builds the list.
     */
    private var isShowSimpleIdList = false
    /**
     * Forwarded as `isAddIdAuthOnly` to `tryNormalLogin`. There it also blocks group ID login.
     */
    private var isAuthOnly = false

    /**
     * Runs only when an NID cookie already exists. It refreshes the cookie and shows a progress
     * dialog during the request. If the response carries a non-empty in-app view URL, it opens
     * that page in the web view. Any other response only hides the progress.
     */
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(
                this, null, false, "start_activity",
                object : CommonConnectionCallBack() {
                    override fun onRequestStart() {
                        super.onRequestStart()
                        showProgress("")
                    }

                    override fun onResult(result: ResponseData?) {
                        super.onResult(result)
                        hideProgress()
                        // The raw `ResponseData` is wrapped in a `LoginResult` so the in-app view
                        // URL can be read from `mLoginResultInfo`.
                        val loginResult = LoginResult()
                        loginResult.setResponseData(result)
                        var url: String? = null
                        if (loginResult.mLoginResultInfo != null) {
                            url = loginResult.mLoginResultInfo.mInAppViewUrl
                        }
                        if (url != null && url.isNotEmpty()) {
                            NLoginGlobalUIManager.startWebviewActivity(
                                this@NidLoginActivity,
                                url,
                                false
                            )
                        }
                    }
                },
                LoginDefine.TIMEOUT
            )
        }
    }

    /**
     * Runs after `initView` and `initInputView`, so the views it touches exist. Missing boolean
     * extras fall back to the defaults given here.
     */
    private fun initData() {
        val intent = intent
        isIDFieldChangeable = intent.getBooleanExtra("is_id_field_enable", true)
        isShowSimpleIdList = intent.getBooleanExtra("is_token_update", false)
        isAuthOnly = intent.getBooleanExtra("is_auth_only", false)
        isCheckUserStatus = intent.getBooleanExtra("check_userstatus", false)
        // This local shadows the field. A null value leaves the field at "normal", but the log
        // line and the tutorial check below use the local value.
        val loginReferrer = intent.getStringExtra("login_referrer")
        if (loginReferrer != null) {
            this.loginReferrer = loginReferrer
        }
        NidLog.e(TAG, "Login Referrer is [$loginReferrer]")
        if (loginReferrer == "tutorial") {
            NidNelo.log("NaverLogin::called NidLoginActivity in Tutorial")
        }
        landingUrl = intent.getStringExtra(INTENT_LANDING_URL)
        passedId = intent.getStringExtra("id")
        val msgTitle = intent.getStringExtra("error_msg_title")
        val msgText = intent.getStringExtra("error_msg_text")
        // The error is shown only when text is present. A title without text is not shown.
        if (msgText != null) {
            setErrorMessage(msgTitle, msgText)
        }
        // The layout manager and decoration are set once here. `updateView` later only replaces
        // the adapter.
        if (isShowSimpleIdList) {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.addItemDecoration(SimpleLoginItemDecoration())
        } else {
            binding.viewSimpleLogin.visibility = View.GONE
        }
    }

    /**
     * Wraps the ID and password views so each field gets its own icon, delete button and NClicks
     * code.
     */
    private fun initInputView() {
        editTextId = NidEditText(
            this, NidEditText.Type.ID,
            binding.viewId,
            binding.imageIdIcon,
            binding.textId,
            binding.buttonDeleteId
        )
            .also {
                it.setNClicksCode(NClickCode.LOG_INPUT_ID)
            }
        editTextPw = NidEditText(
            this, NidEditText.Type.PW,
            binding.viewPw,
            binding.imagePwIcon,
            binding.textPw,
            binding.buttonDeletePw
        )
            .also {
                it.setNClicksCode(NClickCode.LOG_INPUT_PW)
            }
        // Returns true only for `IME_ACTION_DONE`, which starts the same `doLogin` as the sign-in
        // button. Other editor actions keep their default handling.
        editTextPw?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doLogin()
                return@setOnEditorActionListener true
            }
            false
        }

        // Autofill
        val autofillManager = getSystemService(AutofillManager::class.java)
        // Autofill is enabled on both fields only when the system service is enabled and the SDK
        // flag is on. Otherwise it is explicitly disabled on both.
        if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill) {
            NidLog.d("NidSimpleIdAddActivity", "initView() | isEnableAutofill()")
            editTextId?.setEnableAutofill()
            editTextPw?.setEnableAutofill()
        } else {
            editTextId?.setDisableAutofill()
            editTextPw?.setDisableAutofill()
        }
    }


    /**
     * Wires the back button, sign-in button, social login area, on-screen keyboard toggle and
     * footer. `loginCallback` and `launcher` are property initializers, so they exist before
     * `onCreate` calls this method.
     */
    private fun initView() {
        binding.buttonBack.setOnClickListener {
            NidNClicks.send(NClickCode.LOG_BACK_PRESS)
            finish()
        }
        // A null transformation method stops the button from applying its default text
        // transformation, so the label shows as written.
        binding.buttonSignIn.setTransformationMethod(null)
        binding.buttonSignIn.setOnClickListener {
            //NClicks
            NidNClicks.send(
                if (DeviceUtil.isKorean(this)) NClickCode.LOG_LOGIN_BUTTON
                else NClickCode.LEN_LOGIN_BUTTON
            )
            // Both the button and the IME done action lead into this one validation path.
            doLogin()
        }

        //------------------------------------------------------
        // Social Login
        //------------------------------------------------------
        if (!DeviceUtil.isKorean(this) && NaverLoginSdk.isEnableSocialLogin) {
            // Social login appears only on non-Korean devices with the SDK flag on. In that case
            // the find/join links move into the footer variant. `IDPLoginContext.instance` is a
            // shared static that keeps this activity, `launcher` and the callback below.
            binding.socialLoginContainer.visibility = View.VISIBLE
            binding.viewFooterFoundAndJoin.visibility = View.VISIBLE
            binding.viewFoundAndJoin.visibility = View.GONE
            IDPLoginContext.instance = IDPLoginContext(
                this,
                launcher,
                object : IDPCallback() {
                    override fun onSuccess(
                        idpType: IDPType,
                        token: String?,
                        userId: String?,
                        idToken: String?
                    ) {
                        // The extra names here are the ones `processSnsLoginOnActivityResult`
                        // reads. Passing `true` makes it store the values for later retries from
                        // the web view.
                        val intent = Intent().apply {
                            putExtra("SNS_NAME", idpType.toString())
                            putExtra("SNS_TOKEN", token)
                            putExtra("SNS_ID", userId)
                            putExtra("SNS_ID_TOKEN", idToken)
                        }
                        processSnsLoginOnActivityResult(true, false, intent)
                    }

                    override fun onFailure(resultCode: Int, message: String?) {
                        // Maps the result code to a toast. `RESULT_OK` means the provider returned
                        // no usable data. `idpWithoutMessage` shows nothing. Any unknown code gets
                        // the generic no-result message.
                        when (resultCode) {
                            Activity.RESULT_OK -> {
                                NidAppContext.toast(R.string.nid_idp_no_data)
                            }
                            Activity.RESULT_CANCELED -> {
                                NidAppContext.toast(R.string.nid_idp_cancel)
                            }
                            // login failed
                            NidActivityResultCode.idpErrorOccurred -> {
                                // A null message falls back to a fixed text.
                                NidAppContext.toast(message ?: "SNS error")
                            }
                            // nothing to show
                            NidActivityResultCode.idpWithoutMessage -> {
                            }
                            else -> {
                                NidAppContext.toast(R.string.nid_idp_no_result)
                            }
                        }
                    }
                },
            )
        } else {
            binding.socialLoginContainer.visibility = View.GONE
        }

        //------------------------------------------------------
        // keyboard
        //------------------------------------------------------
        binding.viewKeyboardOpen.visibility =
            if (DeviceUtil.isKorean(this)) View.VISIBLE else View.GONE
        // The keyboard toggle is visible only on Korean devices. Open and close swap which of the
        // two views is visible.
        binding.viewKeyboardOpen.setOnClickListener {
            //NClicks
            NidNClicks.send(NClickCode.LOG_KEYBOARD_OPEN)
            binding.viewKeyboardOpen.visibility = View.GONE
            binding.viewKeyboard.visibility = View.VISIBLE
        }
        binding.viewKeyboardClose.setOnClickListener {
            //NClicks
            NidNClicks.send(NClickCode.LOG_KEYBOARD_CLOSE)
            binding.viewKeyboard.visibility = View.GONE
            binding.viewKeyboardOpen.visibility = View.VISIBLE
        }

        //------------------------------------------------------
        // footer
        //------------------------------------------------------
        if (AppUtil.isNaverApp(this)) {
            // The footer is hidden when the host app is the Naver app.
            binding.viewFooter.visibility = View.GONE
        }
    }

    /**
     * Shared by password, simple-ID token and SNS logins. The progress text depends on the type:
     * `GET_TOKEN_NOCOOKIE` shows "adding token", and every other type shows "signing in".
     */
    private val loginCallback: NaverLoginConnectionDefaultCallBack =
        object : NaverLoginConnectionDefaultCallBack(this@NidLoginActivity) {
            override fun onExceptionOccured(occuredException: Exception?) {
                super.onExceptionOccured(occuredException)
                hideProgress()
            }

            override fun onRequestStart(loginType: LoginType?, tryId: String?) {
                super.onRequestStart(loginType, tryId)
                showProgress(
                    if (LoginType.GET_TOKEN_NOCOOKIE === loginType) R.string.nloginglobal_adding_token
                    else R.string.nloginglobal_signin_signing_in
                )
            }

            // Runs when a login request ends. In order it: derives the effective login type, shows
            // any message, clears the password, updates `passedId`, and then either finishes,
            // hands control to the global success handler, or refreshes the view.
            override fun onResult(loginType: LoginType?, tryId: String?, result: LoginResult?) {
                // Without a full ID in the account info, the type becomes XID for the base class
                // and for every branch below. For example, a TOKEN result with no full ID skips
                // both the TOKEN failure message branch and the ID refill.
                val receivedMId =
                    if (result != null && result.mAccountInfo != null) result.mAccountInfo.mNaverFullId else null
                val typeFromMId =
                    if (receivedMId != null) loginType else LoginType.XID
                super.onResult(typeFromMId, tryId, result)
                hideProgress()
                // A null result only hides the progress. No result is set and the view is not
                // refreshed.
                if (result == null) {
                    return
                }
                if (LoginType.GET_TOKEN_NOCOOKIE === typeFromMId && result.isLoginSuccess) {
                    NidAppContext.toast(R.string.nloginglobal_token_added)
                }
                // This first result carries only the landing URL. The success block further down
                // replaces it with one that also carries `fullId`.
                if (result.isLoginSuccess) {
                    val resultIntent = Intent()
                    resultIntent.putExtra(INTENT_LANDING_URL, landingUrl)
                    setResult(NidActivityResultCode.COMMON_LOGIN, resultIntent)
                }

                // The branches are exclusive, and a web view request has priority. The web view
                // gets `tryId` and the derived type, so its result can come back to
                // `onActivityResult`.
                if (result.mLoginResultInfo.mInAppViewUrl != null && result.mLoginResultInfo.isNeedShowWebView) {
                    NLoginGlobalUIManager.startWebviewActivity(
                        this@NidLoginActivity,
                        result.mLoginResultInfo.mInAppViewUrl,
                        true,
                        true,
                        tryId,
                        typeFromMId
                    )
                } else if (!result.isLoginSuccess && LoginType.TOKEN === typeFromMId) {
                    // For a failed TOKEN login, an empty result text falls back to the error
                    // code's string. The message is shown only for the user-cancel code, so other
                    // TOKEN failures show nothing here.
                    val texts = result.mLoginResultInfo
                    val title = texts.mResultTitle
                    var text = texts.mResultText
                    if (text == null || text.isEmpty()) {
                        text =
                            result.mLoginResultInfo.mErrorMsgCode.getValue(this@NidLoginActivity)
                    }
                    if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR === result.mLoginResultInfo.mErrorMsgCode) {
                        setErrorMessage(title, text)
                    }
                } else if (result.isLoginFail) {
                    // An explicit login failure shows the server's title and text.
                    setErrorMessage(
                        result.mLoginResultInfo.mResultTitle,
                        result.mLoginResultInfo.mResultText
                    )
                } else if (!result.isLoginSuccess && !result.isLoginFail) {
                    // A result that is neither success nor failure shows the text mapped from its
                    // error code.
                    setErrorMessage(result.mLoginResultInfo.mErrorMsgCode)
                }

                // 로그인 시도 후 비밀번호는 삭제
                editTextPw?.setText("")
                // The keyboard is hidden against the password field whatever the outcome.
                NLoginGlobalUIManager.hideKeyboard(this@NidLoginActivity, binding.textPw)
                var resultFullId: String? = null
                // `mAccountInfo` may be null (see the check near the top), so the read is guarded.
                // On an exception `resultFullId` stays null.
                try {
                    // 로그인에 사용된 아이디 (id 혹은 고유식별번호)
                    resultFullId = result.mAccountInfo.mEffectiveId
                } catch (e: Exception) {
                    // ignored from it's just a loginId string assignment
                }
                // The tried ID wins over the result's effective ID. For example, with `tryId` ""
                // and effective ID "abc", `passedId` becomes "abc". If both are empty, `passedId`
                // is left unchanged.
                if (tryId == null || tryId.isEmpty()) {
                    if (resultFullId != null && resultFullId.isNotEmpty()) {
                        passedId = resultFullId
                    }
                } else {
                    passedId = tryId
                }
                if (result.isLoginSuccess) {

                    // 결과 full id 없으면 passedId 사용하도록 다시 처리
                    val resultIntentById = Intent()
                    // This success flag and `fullId` are the extras an external caller reads.
                    resultIntentById.putExtra("isLoginSuccess", true)

                    // 성공 처리
                    if (resultFullId == null || resultFullId.isEmpty()) {
                        // If the result has no ID, `passedId` is used as `fullId`. If both are
                        // empty, no `fullId` extra is written.
                        if (passedId != null && passedId!!.isNotEmpty()) {
                            resultFullId = passedId
                            resultIntentById.putExtra("fullId", resultFullId)
                        }
                    } else {
                        resultIntentById.putExtra("fullId", resultFullId)
                    }
                    resultIntentById.putExtra(INTENT_LANDING_URL, landingUrl)
                    setResult(NidActivityResultCode.COMMON_LOGIN, resultIntentById)
                    // A no-cookie token login finishes at once and never uses the global success
                    // handler.
                    if (LoginType.GET_TOKEN_NOCOOKIE === typeFromMId) {
                        onLoginEventDone(true, tryId)
                        return
                    } else if (NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess != null && NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.readyStatus) {
                        // A ready global handler takes over here. The activity is not finished in
                        // this method and falls through to `updateView`.
                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.run(this@NidLoginActivity)
                    } else {
                        onLoginEventDone(true, tryId)
                        return
                    }
                } else {
                    // After a failed TOKEN or SNS login, the ID field is refilled with `passedId`
                    // so the user can retry.
                    if (LoginType.TOKEN === typeFromMId || LoginType.SNS_LOGIN === typeFromMId) {
                        if (passedId != null && passedId!!.isNotEmpty()) {
                            editTextId?.setText(passedId)
                        }
                    }
                }

                // Reached on failure, or after the global handler runs, so the simple-ID list
                // reflects the latest accounts.
                updateView()
            }
        }

    /**
     * Logs the outcome, adds a `NidNelo` entry for a successful tutorial login, and finishes.
     * `fullId` is only logged.
     */
    private fun onLoginEventDone(isLoginSuccess: Boolean, fullId: String?) {
        NidLog.d(TAG, "called onLoginEventDone(isLoginSuccess, fullId)")
        NidLog.d(TAG, "onLoginEventDone(isLoginSuccess, fullId) | isLoginSuccess : $isLoginSuccess")
        NidLog.d(TAG, "onLoginEventDone(isLoginSuccess, fullId) | fullId : $fullId")
        if (loginReferrer == "tutorial" && isLoginSuccess) {
            NidNelo.log("NaverLogin::Successful Login in Tutorial")
        }
        finish()
    }

    /**
     * Shows the text mapped from the error code. An empty mapping leaves whatever message is
     * already displayed.
     */
    fun setErrorMessage(loginErrorCode: LoginErrorCode) {
        val text = loginErrorCode.getValue(this)
        if (text != null && text.isNotEmpty()) {
            binding.textErrorMessage.visibility = View.VISIBLE
            binding.textErrorMessage.text = text
        }
    }

    /**
     * Calls `showErrorMessage`, then clears the inline label and rebuilds it. `fullMessage` only
     * decides visibility, and the label gets `message` alone. For example, title "T" with message
     * "M" gives "T\nM", which is non-empty, so the label shows "M".
     */
    fun setErrorMessage(title: String?, message: String?) {
        showErrorMessage(title, message)
        removeErrorMessage()
        var fullMessage = ""
        fullMessage = if (title == null || title.isEmpty() || message == null || message.isEmpty()) {
            "${title}${message}"
        } else {
            "${title}\n${message}"
        }

        // error text
        if (fullMessage.isNotEmpty()) {
            binding.textErrorMessage.visibility = View.VISIBLE
            binding.textErrorMessage.text = message
        }
    }

    /**
     * Hides and empties the inline error label.
     */
    private fun removeErrorMessage() {
        binding.textErrorMessage.visibility = View.GONE
        binding.textErrorMessage.text = ""
    }


    /**
     * Checks run in order: empty ID, then empty password, then whether the ID may be added as a
     * simple login account; a failed check shows its message or alert and sends nothing. The ID is
     * first passed through `NaverAccount.getRidOfNaverEmail`.
     */
    private fun doLogin() {
        NidLog.d(TAG, "called doLogin()")
        val useIdStr = editTextId?.text ?: ""
        val loginId = NaverAccount.getRidOfNaverEmail(useIdStr)
        val loginPw = editTextPw?.text ?: ""
        if (loginId.isEmpty()) {
            editTextId?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME)
        } else if (loginPw.isEmpty()) {
            editTextPw?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD)
        } else if (!NidAccountManager.isAbleAddingSimpleLoginAccount(this, loginId)) {
            val simpleIdWarn = NidSimpleAlertPopup(this)
            simpleIdWarn.show()
        } else {
            removeErrorMessage()


            // 암호저장 팝업에 직접 커밋 지시
            val autofillManager = getSystemService(AutofillManager::class.java)
            if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill) {
                NidLog.d(TAG, "doLogin() | autofillManager.commit()")
                autofillManager.commit()
            }

            // 로그인을 시도하고 난 후 사용한 비밀번호는 폐기
            editTextPw?.setText("")
            // Group IDs, and apps where `isOtherSigningApp` is true, skip the authenticator
            // storage check. `loginPw` was captured before the field was cleared, so the popup
            // lambdas still have it.
            if (NaverAccount.isGroupId(loginId) || NLoginConfigurator.isOtherSigningApp()) {
                tryDoLogin(loginId, loginPw)
            } else if (!NidAccountManager.isAnyAuthenticatorOnInternalMem(this)) {
                // With no authenticator in internal memory, the user can either log in anyway or
                // open this app's settings to use simple sign-in.
                showPopup(
                    NidAppContext.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot),
                    R.string.nloginglobal_common_just_login,
                    { _, _ -> tryDoLogin(loginId, loginPw) },
                    R.string.nloginglobal_simple_use_simple_signin,
                    { _, _ ->
                        startActivity(Intent().apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.parse("package:$packageName")
                        })
                    },
                )
            } else {
                tryDoLogin(loginId, loginPw)
            }
        }
    }

    // Activity Result Launcher for social login
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            NidLog.d(TAG, "called launcher")
            // Registered at construction time. The activity result is forwarded to the callback
            // held by the current `IDPLoginContext.instance`; if there is none, the result is
            // dropped.
            NidLog.d(TAG, "launcher | callback : ${IDPLoginContext.instance?.callback}")
            IDPLoginContext.instance?.callback?.invoke(result.data)
        }

    /**
     * Receives taps from `SimpleLoginAdapter`. A login tap starts a token login with the stored
     * token. A delete tap asks for confirmation first and only then removes the account.
     */
    private val simpleIdCallback: NidSimpleIdCallback = object : NidSimpleIdCallback {
        override fun login(id: String) {
            tryAddSharedAccount(id, loginCallback)
        }

        override fun delete(id: String, isLoginId: Boolean) {
            // 팝업 생성
            val popup = NidDeletePopup(this@NidLoginActivity)
            // 팝업의 긍정 액션(삭제)에 호출할 콜백 할당
            popup.setPositiveListener { view ->
                deleteSimpleIdToken(
                    popup,
                    this@NidLoginActivity,
                    isLoginId,
                    id,
                    view
                )
            }
            // 삭제 팝업 표시
            popup.show()
        }
    }

    /**
     * If the network is down, `checkConnectivity` returns false and this method re-runs itself
     * once the check callback reports true. The token and secret are read from `NidAccountManager`
     * for this ID.
     */
    private fun tryAddSharedAccount(loginId: String, callback: NaverLoginConnectionDefaultCallBack) {
        // 네트워크 연결 상태 확인
        if (NetworkState.checkConnectivity(this@NidLoginActivity, true) { checked ->
                if (checked) {
                    tryAddSharedAccount(loginId, callback)
                }
            }) {
            // 네트워크 연결 정상일 때 처리
            try {
                NaverLoginConnection.requestLoginByToken(
                    this@NidLoginActivity,
                    loginId,
                    NidAccountManager.getToken(loginId),
                    NidAccountManager.getTokenSecret(loginId),
                    false,
                    NidLoginEntryPoint(loginReferrer),
                    callback,
                    null
                )
            } catch (e: Throwable) {
                // Only `SecurityException` produces user feedback: a toast naming the
                // authenticator app, posted on the main thread. Other throwables are caught with
                // no further action.
                when (e) {
                    is SecurityException -> {
                        NidLog.w(TAG, e)
                        CoroutineScope(Dispatchers.Main).launch {
                            NidAppContext.toast(
                                String.format(
                                    NidAppContext.getString(
                                        R.string.nid_simple_id_security_exception
                                    ),
                                    NidAccountManager.getAuthenticatorAppName(this@NidLoginActivity)
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun deleteSimpleIdToken(
        popup: NidDeletePopup,
        activity: NidLoginActivity,
        isLoginId: Boolean,
        loginId: String,
        operationSourceView: View?
    ) {
        // Dismissing the popup and showing progress touch the UI, so they run on
        // `Dispatchers.Main`. Only `removeAccount` moves to the IO dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            popup.dismiss()
            // 진행중 팝업 표시
            activity.showProgress(R.string.nloginglobal_deleting_token)
            // Two callbacks are passed in. Each one independently refreshes the view, hides the
            // progress and, for the logged-in ID, requests logout.
            val callback = AccountManagerCallback<Boolean> { onDeleteBooleanResult(this, activity, isLoginId, loginId, it) }
            val futureCallback = AccountManagerCallback<Bundle> { onDeleteBundleResult(this, activity, isLoginId, loginId, it) }
            withContext(Dispatchers.IO) {
                NidAccountManager.removeAccount(
                    activity,
                    loginId,
                    true,
                    callback,
                    futureCallback,
                    null
                )
            }
        }
    }

    /**
     * `future.result` blocks until removal ends, and any failure counts as not removed. The view
     * update, progress removal and toast then run on the main thread.
     */
    private fun onDeleteBooleanResult(
        scope: CoroutineScope,
        activity: NidLoginActivity,
        isLoginId: Boolean,
        loginId: String,
        future: AccountManagerFuture<Boolean>
    ) {
        var removed = false
        try {
            removed = future.result
        } catch (th: Throwable) {
            if (th is Exception) {
                NidLog.w(TAG, th)
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            // View 업데이트
            activity.updateView()
            // 진행중 팝업 제거
            activity.hideProgress()
            if (!removed) {
                NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
            }
            // 로그인 된 ID 인 경우 로그아웃 처리를 추가로 수행
            if (isLoginId) {
                // Logout runs for the logged-in ID even when the removal failed. It sends all NID
                // cookies along.
                NaverLoginConnection.requestLogout(
                    activity,
                    NidCookieManager.getInstance().allNidCookie,
                    loginId,
                    false,
                    true,
                    null,
                    null
                )
            }
        }
    }

    /**
     * `booleanResult` is the key used by the `AccountManager` `KEY_BOOLEAN_RESULT` constant. A
     * bundle without it counts as a failed removal and shows the failure toast.
     */
    private fun onDeleteBundleResult(
        scope: CoroutineScope,
        activity: NidLoginActivity,
        isLoginId: Boolean,
        loginId: String,
        future: AccountManagerFuture<Bundle>
    ) {
        var removed = false
        try {
            val result = future.result
            if (result.containsKey("booleanResult")) {
                removed = result.getBoolean("booleanResult")
            }
        } catch (th: Throwable) {
            if (th is Exception) {
                NidLog.w(TAG, th)
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            // View 업데이트
            activity.updateView()
            // 진행중 팝업 제거
            activity.hideProgress()
            if (!removed) {
                NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
            }
            // 로그인 된 ID 인 경우 로그아웃 처리를 추가로 수행
            if (isLoginId) {
                NaverLoginConnection.requestLogout(
                    activity,
                    NidCookieManager.getInstance().allNidCookie,
                    loginId,
                    false,
                    true,
                    null,
                    null
                )
            }
        }
    }

    private fun tryDoLogin(loginId: String, loginPw: String) {
        NidLog.d(TAG, "called tryDoLogin()")
        // While another login is in progress, only a developer toast appears and no request is
        // sent.
        if (NidLoginManager.isBusy()) {
            NidAppContext.devToast("이미 로그인 진행 중 (개발버젼만나오는메시지)")
        } else {
            editTextPw?.setText("")
            tryNormalLogin(loginId, loginPw, isAddIdAuthOnly = isAuthOnly, callback = loginCallback)
        }
    }

    // 로그인 시도
    private fun tryNormalLogin(loginId: String, loginPw: String, isAutoLogin: Boolean = true, isSimpleLogin: Boolean = true, isAddIdAuthOnly: Boolean, callback: NaverLoginConnectionDefaultCallBack) {
        // `isAutoLogin` and `isSimpleLogin` default to true. `isSimpleLogin` is only passed to the
        // connectivity retry. Group IDs use a plain login when allowed. Other IDs get a token
        // login when a simple login account can be added, and a plain login otherwise.
        NidLog.d(TAG, "called tryNormalLogin()")

        // 네트워크 연결 상태 확인
        if (NetworkState.checkConnectivity(this@NidLoginActivity, true) { checked: Boolean ->
                if (checked) {
                    tryNormalLogin(loginId, loginPw, isAutoLogin, isSimpleLogin, isAddIdAuthOnly, callback)
                }
            }) {
            // 그룹 ID 확인
            if (NaverAccount.isGroupId(loginId)) {
                // A group ID is rejected when `USE_GROUP_ID` is false or when only adding an ID.
                // The popup text says which of the two applies.
                if (!isAddIdAuthOnly && LoginDefine.USE_GROUP_ID) {
                    NaverLoginConnection.requestLogin(
                        this@NidLoginActivity,
                        null,
                        loginId,
                        loginPw,
                        "",
                        "",
                        isAutoLogin,
                        false,
                        NidLoginEntryPoint(loginReferrer),
                        callback
                    )
                } else {
                    // 그룹 ID 사용 안함 시 또는 간편 로그인 추가 시 그룹 ID 로그인은 지원하지 않는다고 안내 메시지 생성
                    showPopup(
                        if (!LoginDefine.USE_GROUP_ID) R.string.nloginglobal_signin_group_id_not_available_msg
                        else R.string.nid_group_id_not_available_simple_id,
                    )
                }
            } else {
                // 단건 ID 의 경우 가능 여부 체크 이후 시도
                if (NidAccountManager.isAbleAddingSimpleLoginAccount(this@NidLoginActivity, loginId)) {
                    // The token login is the only request here that receives `isAddIdAuthOnly`.
                    NaverLoginConnection.requestGetTokenLogin(
                        this@NidLoginActivity,
                        loginId,
                        loginPw,
                        "",
                        "",
                        isAddIdAuthOnly,
                        isAutoLogin,
                        false,
                        NidLoginEntryPoint(loginReferrer),
                        callback,
                        null
                    )
                } else {
                    // 가능 여부 체크에 이상이 있을 시 일반 로그인으로 진행
                    NaverLoginConnection.requestLogin(
                        this@NidLoginActivity,
                        null,
                        loginId,
                        loginPw,
                        "",
                        "",
                        isAutoLogin,
                        false,
                        NidLoginEntryPoint(loginReferrer),
                        callback
                    )
                }
            }
        }
    }

    // 외부 IDP 로그인
    private fun trySnsLogin(idpType: IDPType, snsId: String?, snsToken: String?, snsIdToken: String?, requestingUpdateUserInfo: Boolean, callback: NaverLoginConnectionDefaultCallBack) {
        // 네트워크 연결 상태 확인
        if (NetworkState.checkConnectivity(this@NidLoginActivity, true) { checked: Boolean ->
                if (checked) {
                    // Retries with the same arguments once connectivity is confirmed.
                    trySnsLogin(idpType, snsId, snsToken, snsIdToken, requestingUpdateUserInfo, callback)
                }
            }) {
            // A null or empty token, for example after an encoding failure, shows a toast and
            // sends no request.
            if (snsToken != null && snsToken.isNotEmpty()) {
                NaverLoginConnection.requestLoginBySnsToken(
                    this@NidLoginActivity,
                    idpType,
                    snsId,
                    snsToken,
                    snsIdToken,
                    requestingUpdateUserInfo,
                    false,
                    callback
                )
            } else {
                NidAppContext.toast(
                    R.string.nid_idp_token_empty
                )
            }
        }
    }

    // View 업데이트 처리
    private fun updateView() {
        // With the list enabled, `passedId` is left out of the account list, and a non-empty list
        // returns early. Otherwise the list is hidden, and find/join is shown only on Korean
        // devices or when social login is off.
        if (isShowSimpleIdList) {
            // 보여주기 대상 ID 리스트 구성
            val idList: ArrayList<String>? = if (passedId != null && passedId!!.isNotEmpty()) {
                // 호출 시 ID 를 전달했다면 해당 ID 를 제외한 나머지 ID 를 보여줍니다.
                NidAccountManager.getAccountListWithoutTarget(passedId)
            } else {
                // 전달된 ID 가 없다면 모든 ID 를 보여줍니다.
                NidAccountManager.getAccountList()
            }

            // ID List 가 존재한다면
            if (idList != null && !idList.isEmpty()) {
                // A new adapter is built on every call, so resumes, logins and deletions refresh
                // the list.
                val adapter = SimpleLoginAdapter(this, idList, simpleIdCallback, null)
                binding.viewSimpleLogin.visibility = View.VISIBLE
                binding.recyclerView.adapter = adapter
                binding.viewFoundAndJoin.visibility = View.GONE
                binding.viewFooterFoundAndJoin.visibility = View.VISIBLE
                return
            }
        }
        // 보여줄 ID 가 없다면 ID List 안보여줍니다.
        binding.viewSimpleLogin.visibility = View.GONE

        //------------------------------------------------------
        // 아이디 찾기 및 회원가입
        //------------------------------------------------------
        if (DeviceUtil.isKorean(this) || !NaverLoginSdk.isEnableSocialLogin) {
            binding.viewFoundAndJoin.visibility = View.VISIBLE
            binding.viewFooterFoundAndJoin.visibility = View.GONE
        }
    }

    /**
     * `requestWindowFeature` must come before `setContentView`. The binding must exist before the
     * three init calls, and `initData` runs last because it reads views set up by the others.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = NidActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initInputView()
        initData()
    }

    /**
     * `updateView` runs on every resume. The cookie check and ID prefill run only on the first
     * resume of this activity.
     */
    override fun onResume() {
        super.onResume()
        updateView()
        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true

            // Cookie and status check
            if (isCheckUserStatus) checkCookieOnActivityStarted()

            if (passedId != null && passedId!!.isNotEmpty()) {
                editTextId?.setText(passedId)
                // The ID field is enabled only after it has been filled with the passed ID.
                editTextId?.setEnabledGlobalEditView(true)
            }
        }
    }

    /**
     * Hiding progress on pause and on destroy keeps the dialog from outliving the visible screen.
     */
    override fun onPause() {
        super.onPause()
        hideProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }

    /**
     * Recreating the activity reruns `onCreate`. The once-only flag comes back through saved
     * state, so the cookie check and ID prefill are not repeated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recreate()
    }

    /**
     * Stores the once-only flag so a recreated instance keeps it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, isLoginActivityStarted)
    }

    /**
     * Restores the flag before the first `onResume` of the new instance.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isLoginActivityStarted = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    /**
     * Handles only web view requests. SNS join results replay the last SNS attempt stored in
     * preferences. An update result finishes the activity. An auth failure shows the title and
     * text from the returned extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NidLog.d(TAG, "called onActivityResult(requestCode, resultCode, data)")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | requestCode : $requestCode")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | resultCode : $resultCode")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | data : $data")
        // 2: web view request
        if (requestCode != NidActivityRequestCode.NID_WEB_VIEW) {
            // Every other request code returns here, so the check below is always true.
            return
        }
        if (requestCode == NidActivityRequestCode.NID_WEB_VIEW) {
            NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | requestCode is NID_WEB_VIEW")

            // idp 인증 토큰 값 전달시 필요한 프로세스 처리 (저장된 마지막 시도 정보로 재시도)
            if (resultCode == NidActivityResultCode.idpJoinSuccess) {
                // Rebuilds the request from preferences, with no user info update.
                processSnsLoginOnActivityResult(false, false, null)
                return
            } else if (resultCode == NidActivityResultCode.idpJoinNeedUpdate) {
                // 사용자 정보 업데이트 요청과 함께 재시도
                processSnsLoginOnActivityResult(false, true, null)
                return
            } else if (resultCode == NidActivityResultCode.idpUpdateSuccess) {
                // 웹뷰에서 화면 종료 요청
                finish()
            } else if (resultCode == NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL) {
                // These keys are read exactly as written here.
                val code = data?.getStringExtra(" RESULT_CODE")
                val title = data?.getStringExtra(" RESULT_TITLE")
                val text = data?.getStringExtra(" RESULT_TEXT")
                NidLog.d(TAG, "code: $code, resultText: $text")
                setErrorMessage(title, text)
            }
        }

        // A `COMMON_LOGIN` result from the web view is passed on to whoever called this activity.
        // Then the global success handler runs if it is ready; otherwise the activity finishes.
        if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
            NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | resultCode is COMMON_LOGIN")
            try {
                // `callingActivity` is null when this activity was not started for a result. The
                // name is then null and the plain result code is passed through.
                val activityThatCalledLoginPage = callingActivity
                val callingActivityName = activityThatCalledLoginPage?.className
                NidLog.d(TAG, "onActivityResult() | callingActivity : $callingActivityName")
                // For example, a caller named "com.x.SelectSimpleSignInAccountActivity" matches by
                // its suffix. The two short names match case-insensitively.
                val isRequestingSelectSimpleSignInAccount =
                    ("OAuthLoginAddSimpleIdActivity".equals(callingActivityName, ignoreCase = true)
                            || "OAuthLoginSelectSimpleIdActivity".equals(
                        callingActivityName,
                        ignoreCase = true
                    )
                            || callingActivityName != null && callingActivityName.endsWith(".SelectSimpleSignInAccountActivity"))
                if (isRequestingSelectSimpleSignInAccount) {
                    val selectedId = data?.getStringExtra("selected_id")
                    NidLog.d(TAG, "onActivityResult() | selectedId : $selectedId")
                    // A non-empty selected ID is returned both as `selected_id` and as `fullId`. A
                    // missing one cancels.
                    if (selectedId != null && selectedId.isNotEmpty()) {
                        // 내부
                        val finalSelectedId = Intent()
                        finalSelectedId.putExtra("selected_id", selectedId)
                        // 외부 호출용 pararmeter 추가
                        finalSelectedId.putExtra("isLoginSuccess", true) // 성공 여부 전달
                        finalSelectedId.putExtra("fullId", selectedId)
                        setResult(Activity.RESULT_OK, finalSelectedId)
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                    }
                } else {
                    setResult(resultCode)
                }
            } catch (th: Throwable) {
                // Any exception while building the result turns it into a cancel.
                setResult(Activity.RESULT_CANCELED)
            }
            if (NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess != null && NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.readyStatus) {
                NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.run(this@NidLoginActivity)
            } else {
                finish()
            }
        }
    }

    // Social Login
    private fun processSnsLoginOnActivityResult(saveToPreference: Boolean, requestingUpdateUserInfo: Boolean, data: Intent?) {
        // With `saveToPreference` true, the values come from the intent, the token is URL-encoded,
        // and the provider, token and user ID are stored for retries. With false, the stored
        // values are reused and the ID token is empty, because it is never stored.
        NidLog.d("IDP_ENABLE", "called processSnsLoginOnActivityResult()")
        val idpType: IDPType
        val snsId: String?
        val snsIdToken: String?
        val snsToken: String?
        if (saveToPreference) {
            idpType = IDPType.fromString(data?.getStringExtra("SNS_NAME"))
            snsId = data?.getStringExtra("SNS_ID")
            snsIdToken = data?.getStringExtra("SNS_ID_TOKEN")
            NidLog.d("IDP_ENABLE", "idpType : $idpType")
            NidLog.d("IDP_ENABLE", "snsId : $snsId")
            NidLog.d("IDP_ENABLE", "snsIdToken : ${if (snsIdToken.isNullOrEmpty()) "empty" else "present"}")
            var encodedToken = ""
            // A missing token makes `URLEncoder.encode` throw. The catch leaves `encodedToken`
            // empty, so `trySnsLogin` shows its empty-token toast.
            try {
                encodedToken = URLEncoder.encode(
                    data?.getStringExtra("SNS_TOKEN"),
                    "UTF-8"
                )
            } catch (e: Throwable) {
                NidLog.e(TAG, "encoding failed, msg:${e.message}")
                NidAppContext.toast("SNS encoding error, msg:${e.message}")
            }
            snsToken = encodedToken
            // 재시도를 위한 정보 저장
            IDPPreferenceManager.lastTryIdProvider = idpType.toString()
            IDPPreferenceManager.lastTryAccessToken = encodedToken
            IDPPreferenceManager.lastTryUserId = snsId
        } else {
            idpType = IDPType.fromString(IDPPreferenceManager.lastTryIdProvider)
            snsToken = IDPPreferenceManager.lastTryAccessToken
            snsId = IDPPreferenceManager.lastTryUserId
            snsIdToken = ""
        }
        // Every SNS attempt, fresh or retried, reports to `loginCallback`.
        trySnsLogin(idpType, snsId, snsToken, snsIdToken, requestingUpdateUserInfo, loginCallback)
    }

}
