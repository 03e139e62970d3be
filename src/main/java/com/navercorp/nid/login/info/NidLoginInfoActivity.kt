/*
 * Shows the accounts saved for simple login on this device, with the active one first, and lets
 * the user switch the active account, delete an account, add a new one or go to sign-up. onCreate
 * inflates the layout, wires the buttons in initView and starts a server check of the stored
 * accounts. That check's callback, onResume, and the login, logout and account-removal callbacks
 * all end in updateView, which rebuilds the list adapter from the current login state. A switch
 * goes from the adapter through simpleIdCallback.login and tryAddSharedAccount to a token login
 * whose outcome loginCallback handles. A deletion removes the device account off the main thread
 * and then logs out on the server when the deleted id was the active one.
 */
package com.navercorp.nid.login.info

import android.accounts.AccountManager
import android.accounts.AccountManagerFuture
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.handler.NLoginGlobalUIHandler
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallback
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidActivityLoginInfoBinding
import com.navercorp.nid.login.popup.NidDeletePopup
import com.navercorp.nid.login.popup.NidSimpleAlertPopup
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.login.simple.SimpleLoginAdapter
import com.navercorp.nid.login.simple.SimpleLoginItemDecoration
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState
import android.accounts.AccountManagerCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NidLoginInfoActivity : NidActivityBase() {
    private lateinit var binding: NidActivityLoginInfoBinding

    /**
     * Set only in onCreate, and only when nobody is logged in. updateView reads it and clears it,
     * so an empty login state starts the login screen at most once instead of finishing.
     */
    private var runLoginActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features have to be requested before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = NidActivityLoginInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When someone is already logged in, the extra is ignored and the flag stays false, so a
        // later logout seen by updateView simply finishes the screen.
        if (!NidLoginManager.isLoggedIn()) {
            runLoginActivity = intent.getBooleanExtra(INTENT_RUN_LOGIN_ACTIVITY, false)
        }

        val nidConnection = NaverNidConnection()
        // The answer arrives asynchronously. updateView in the callback redraws the list and the
        // confident-id notice once the base callback has processed the result.
        nidConnection.requestCheckConfidentId(
            this,
            NidAccountManager.getAccountList(),
            false,
            object : CheckConfidentIdCallback(this) {
                override fun onResult(result: ResponseData) {
                    super.onResult(result)
                    updateView()
                }
            },
        )

        initView()

        val globalLoginUIHandlerOnActivityStarted: NLoginGlobalUIHandler? =
            NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted
        // The global handler is set elsewhere and lives in shared status. It runs here only when
        // it exists and its readyStatus is true.
        if (globalLoginUIHandlerOnActivityStarted != null && globalLoginUIHandlerOnActivityStarted.readyStatus) {
            NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted.run(this)
        }
    }

    private fun initView() {
        binding.buttonBack.setOnClickListener { view ->
            NidNClicks.send(NClickCode.SSO_GO_BACK)
            finish()
        }

        binding.recyclerView.let { rv ->
            rv.layoutManager = LinearLayoutManager(this)

            rv.addItemDecoration(SimpleLoginItemDecoration())
        }

        binding.viewAdd.setOnClickListener { view ->
            NidNClicks.send(NClickCode.SSO_NEW_ACCOUNT)

            // When no further simple-login account may be added, an alert popup is shown instead
            // of the sign-in screen.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(this)) {
                NLoginGlobalUIManager.startNormalSignInActivity(
                    this,
                    true,
                    null,
                    null,
                    null,
                    false,
                    false,
                )
            } else {
                NidSimpleAlertPopup(this).show()
            }
        }

        binding.viewJoin.setOnClickListener { view ->
            NidNClicks.send(NClickCode.SSO_JOIN)

            NLoginGlobalUIManager.startJoinWebviewActivity(this)
        }

        // The footer is hidden whenever AppUtil.isNaverApp returns true for this context.
        if (AppUtil.isNaverApp(this)) {
            binding.viewFooter.visibility = View.GONE
        }
    }

    /**
     * Handed to every SimpleLoginAdapter built in updateView. login asks for confirmation before
     * switching, and delete asks for confirmation before removing the account.
     */
    private val simpleIdCallback: NidSimpleIdCallback = object : NidSimpleIdCallback {
        override fun login(id: String) {
            // Only the positive button starts the switch, through tryAddSharedAccount with the
            // shared loginCallback. No negative listener is given.
            showPopup(
                R.string.nloginglobal_simple_change_id_str_desc,
                positiveListener = { dialog: DialogInterface?, which: Int ->
                    this@NidLoginInfoActivity.tryAddSharedAccount(
                        id,
                        loginCallback
                    )
                },
                negativeListener = null,
            )
        }

        override fun delete(id: String, isLoginId: Boolean) {
            val popup = NidDeletePopup(this@NidLoginInfoActivity)
            popup.setPositiveListener { view: View? ->
                CoroutineScope(Dispatchers.Main).launch {
                    popup.dismiss()
                    showProgress(R.string.nloginglobal_deleting_token)

                    // This local callback shadows the logoutCallback field. It redraws the list
                    // when the server logout finishes or throws.
                    val logoutCallback = object : NaverLoginConnectionCallBack() {
                        override fun onResult(
                            loginType: LoginType?,
                            tryId: String?,
                            result: LoginResult?
                        ) {
                            super.onResult(loginType, tryId, result)
                            updateView()
                        }

                        override fun onExceptionOccured(occuredException: java.lang.Exception?) {
                            super.onExceptionOccured(occuredException)
                            updateView()
                        }
                    }

                    // NidAccountManager.removeAccount receives two callbacks, one with a Boolean
                    // result and one with a Bundle. Both follow the same steps: read the outcome,
                    // then on the main thread hide the progress, toast on failure, and either log
                    // out or redraw.
                    val removeAccountCallback =
                        AccountManagerCallback { future: AccountManagerFuture<Boolean> ->
                            var removed = false
                            try {
                                // future.result throws if the removal failed or was cancelled.
                                // removed then stays false, so the failure toast is shown. Only
                                // Exceptions are logged; other Throwables are dropped silently.
                                removed = future.result
                            } catch (th: Throwable) {
                                if (th is Exception) {
                                    NidLog.w(TAG, th)
                                }
                            }

                            // The UI work is posted to the main dispatcher, whatever thread the
                            // account manager invokes this callback on.
                            CoroutineScope(Dispatchers.Main).launch {
                                hideProgress()

                                if (!removed) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                                }

                                // Deleting the active id also needs a server logout with all
                                // current nid cookies. Deleting any other id only needs a redraw.
                                if (isLoginId) {
                                    NaverLoginConnection.requestLogout(
                                        this@NidLoginInfoActivity,
                                        NidCookieManager.getInstance().getAllNidCookie(),
                                        id,
                                        false,
                                        true,
                                        logoutCallback,
                                        null
                                    )
                                } else {
                                    updateView()
                                }
                            }
                        }

                    val removeAccountCallbackByRemoteCall =
                        AccountManagerCallback<Bundle> { future: AccountManagerFuture<Bundle> ->
                            var removed = false
                            try {
                                val result = future.result
                                // A result bundle without KEY_BOOLEAN_RESULT leaves removed false.
                                // The user then sees the failure toast even though no exception
                                // was thrown.
                                if (result.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
                                    removed = result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
                                }
                            } catch (th: Throwable) {
                                if (th is Exception) {
                                    NidLog.w(TAG, th)
                                }
                            }

                            CoroutineScope(Dispatchers.Main).launch {
                                hideProgress()

                                if (!removed) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                                }

                                if (isLoginId) {
                                    NaverLoginConnection.requestLogout(
                                        this@NidLoginInfoActivity,
                                        NidCookieManager.getInstance().getAllNidCookie(),
                                        id,
                                        false,
                                        true,
                                        logoutCallback,
                                        null
                                    )
                                } else {
                                    updateView()
                                }
                            }
                        }

                    // withContext suspends the coroutine until removeAccount returns. The outcome
                    // itself arrives later through one of the two callbacks above.
                    withContext(Dispatchers.IO) {
                        NidAccountManager.removeAccount(
                            this@NidLoginInfoActivity,
                            id,
                            true,
                            removeAccountCallback,
                            removeAccountCallbackByRemoteCall,
                            null
                        )
                    }
                }
            }
            popup.show()
        }
    }

    /**
     * Shared by every token login started from tryAddSharedAccount. It shows progress when the
     * request starts and hides it on a result or an exception.
     */
    private val loginCallback: NaverLoginConnectionDefaultCallBack =
        object : NaverLoginConnectionDefaultCallBack(this) {
            override fun onRequestStart(loginType: LoginType?, tryId: String?) {
                super.onRequestStart(loginType, tryId)
                showProgress(R.string.nloginglobal_signin_signing_in)
            }

            override fun onResult(
                loginTypeFromLogin: LoginType?,
                tryId: String?,
                loginResult: LoginResult?
            ) {
                // When the result carries no full id, which includes a null loginResult, the type
                // is reported to the base callback as XID. Otherwise it keeps the type the login
                // passed in.
                val loginType: LoginType? =
                    if (loginResult?.mAccountInfo?.mNaverFullId == null) {
                        LoginType.XID
                    } else {
                        loginTypeFromLogin
                    }

                super.onResult(loginType, tryId, loginResult)
                hideProgress()

                // A null result stops here, after progress is hidden, with no redraw and no
                // message.
                if (loginResult == null) {
                    return
                }

                if (loginResult.isLoginSuccess) {
                    // COMMON_LOGIN tells the calling screen that the active account changed.
                    setResult(NidActivityResultCode.COMMON_LOGIN)
                }

                val loginResultInfo = loginResult.mLoginResultInfo
                // The branches are checked in this order: a web view when a URL is present and
                // needed, then failed TOKEN logins, then everything else.
                if (loginResultInfo.mInAppViewUrl != null && loginResultInfo.isNeedShowWebView
                ) {
                    // Webview 실행
                    NLoginGlobalUIManager.startWebviewActivity(
                        this@NidLoginInfoActivity,
                        loginResult.mLoginResultInfo.mInAppViewUrl,
                        true,
                        true,
                        tryId,
                        loginType
                    )
                } else if (!loginResult.isLoginSuccess
                    && LoginType.TOKEN === loginType
                ) {
                    val resultTitle = loginResultInfo.mResultTitle
                    var resultText = loginResultInfo.mResultText
                    // An empty server text falls back to the localized message for the error code.
                    if (TextUtils.isEmpty(resultText)) {
                        resultText =
                            loginResult.mLoginResultInfo.mErrorMsgCode.getValue(
                                this@NidLoginInfoActivity
                            )
                    }
                    // A user-cancel error only shows its message. Any other TOKEN failure reopens
                    // normal sign-in prefilled with tryId, the title and the text. loginType is
                    // TOKEN in this branch, so the non-null assertion holds.
                    if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR === loginResult.mLoginResultInfo.mErrorMsgCode) {
                        showErrorMessage(resultTitle, resultText)
                    } else {
                        NLoginGlobalUIManager.startNormalSignInActivity(
                            this@NidLoginInfoActivity,
                            true,
                            tryId,
                            resultTitle,
                            resultText,
                            true,
                            !loginType!!.isSaveResult
                        )
                    }
                } else {
                    if (loginResult.isLoginSuccess) {
                        if (loginResult.isLoginFail) {
                            showErrorMessage(
                                loginResultInfo.mResultTitle,
                                loginResultInfo.mResultText
                            )
                        } else if (!loginResult.isLoginSuccess
                            && !loginResult.isLoginFail
                        ) {
                            showErrorMessage(loginResult.mLoginResultInfo.mErrorMsgCode)
                        }
                    } else {
                        // 일반 에러일시
                        if (loginType != null && loginType.isSimpleLogin) {
                            // A failed simple-login type reopens normal sign-in with the server's
                            // title and text. Any other failed type is logged and reported as a
                            // failed upgrade to simple id.
                            NLoginGlobalUIManager.startNormalSignInActivity(
                                this@NidLoginInfoActivity,
                                true,
                                tryId,
                                loginResultInfo.mResultTitle,
                                loginResultInfo.mResultText,
                                true,
                                !loginType.isSaveResult
                            )
                        } else {
                            NidLog.d(TAG, "result:$loginResult")
                            NidLog.d(TAG, "err:" + loginResult.mLoginResultInfo.mErrorMsgCode)
                            showErrorMessage(R.string.nloginglobal_signin_upgrade_to_simple_id_failed)
                        }
                    }
                }

                // Runs for every non-null result, so the list is rebuilt around whatever effective
                // id the login left behind.
                updateView()

                if (loginResult.isLoginSuccess) {
                    // The toast formats the new effective id into the change-login message. The
                    // global success handler runs afterwards, but only if it is set and ready.
                    NidAppContext.toast(
                        String.format(
                            NidAppContext.getString(R.string.nid_simple_login_change_login_id),
                            NidLoginManager.getEffectiveId()
                        )
                    )

                    val globalLoginUIHandlerOnLoginSuccess: NLoginGlobalUIHandler? =
                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess
                    if (globalLoginUIHandlerOnLoginSuccess != null && globalLoginUIHandlerOnLoginSuccess.readyStatus) {
                        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess.run(this@NidLoginInfoActivity)
                    }
                }
            }

            override fun onExceptionOccured(occuredException: Exception?) {
                super.onExceptionOccured(occuredException)
                // No redraw follows an exception, so the list keeps its previous state.
                hideProgress()
            }
        }

    /**
     * Given to the adapter for logouts started from a list item. Any result, success or failure,
     * hides the progress and closes this screen.
     */
    private val logoutCallback = object : LogoutEventCallback {
        override fun onLogoutStart() {
            NidLog.d(TAG, "called onLogoutStart")
            showProgress(R.string.nloginglobal_signin_logging_out)
        }

        override fun onLogoutResult(isSuccess: Boolean) {
            hideProgress()
            finish()
        }
    }

    /**
     * The active id is switched to loginId by a token login that uses that account's stored token
     * and secret. When checkConnectivity reports no connection, its listener calls this method
     * again for the same id once connectivity is reported. Each retry checks the connection again
     * before logging in.
     */
    private fun tryAddSharedAccount(
        loginId: String,
        callback: NaverLoginConnectionDefaultCallBack,
    ) {
        // On retry after a connectivity failure, try again with the same account
        val isConnected: Boolean = NetworkState.checkConnectivity(
            this,
            true
        ) { connected: Boolean ->
            if (connected) {
                tryAddSharedAccount(loginId, callback)
            }
        }
        if (isConnected) {
            try {
                NaverLoginConnection.requestLoginByToken(
                    this,
                    loginId,
                    NidAccountManager.getToken(loginId),
                    NidAccountManager.getTokenSecret(loginId),
                    false,
                    NidLoginEntryPoint("login_info"),
                    callback,
                    null
                )
            } catch (th: Throwable) {
                // Only a SecurityException gets a toast, which names the authenticator app
                // returned by NidAccountManager. Any other Throwable from the token lookup or the
                // request is dropped silently.
                if (th is SecurityException) {
                    NidLog.w(TAG, th)

                    CoroutineScope(Dispatchers.Main).launch {
                        NidAppContext.toast(
                            String.format(
                                NidAppContext.getString(R.string.nid_simple_id_security_exception),
                                NidAccountManager.getAuthenticatorAppName(this@NidLoginInfoActivity)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Public and idempotent: each call rebuilds the whole list from NidLoginManager and
     * NidAccountManager, so any callback may call it after the login state changes.
     */
    fun updateView() {
        NidLog.d(TAG, "called updateView()")
        NidLog.d(TAG, "updateView() | isLoggedIn : " + NidLoginManager.isLoggedIn())
        NidLog.d(TAG, "updateView() | isLoginActivityRun : " + runLoginActivity)

        // When nobody is logged in and the flag is unset, the screen finishes and no list is
        // built. With the flag set, the login activity is started with request code 100. The flag
        // is then cleared, and the method goes on to build the list.
        if (!NidLoginManager.isLoggedIn()) {
            if (!runLoginActivity) {
                finish()
                return
            }

            NidLoginManager.startLoginActivityFullSpec(
                this,
                100,
                -1,
                true,
                true,
                true,
                false,
                "login_info"
            )
            runLoginActivity = false
        }

        val loginId = NidLoginManager.getEffectiveId()

        val idList = mutableListOf<String>()

        // The effective id, when there is one, goes first, followed by every other stored account.
        // For example, effective "a" with stored "a", "b", "c" gives "a", "b", "c". A null
        // effective id gives only the stored accounts, and a null stored list adds nothing.
        if (loginId == null) {
            idList
        } else {
            listOf(loginId)
        }.forEach { id ->
            idList.add(id)
        }

        NidAccountManager.getAccountListWithoutTarget(loginId)?.forEach { id ->
            idList.add(id)
        }

        // A new adapter is created on every refresh, so the list is replaced as a whole rather
        // than updated in place.
        val adapter = SimpleLoginAdapter(
            activity = this,
            idList = idList,
            simpleIdCallback = simpleIdCallback,
            logoutCallback = logoutCallback,
        )

        binding.recyclerView.adapter = adapter

        // The notice is visible exactly when NidAccountManager reports a confident id.
        binding.viewConfidentIdInfo.visibility = if (NidAccountManager.hasConfidentId()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful return from sign-in only shows the change-login toast. The list itself is
        // redrawn by onResume when this screen comes back.
        if (requestCode == NidActivityRequestCode.SIGN_IN) {
            if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
                NidAppContext.toast(
                    String.format(
                        NidAppContext.getString(R.string.nid_simple_login_change_login_id),
                        NidLoginManager.getEffectiveId()
                    )
                )
            }
        } else if (requestCode == NidActivityRequestCode.NID_JOIN_WEB_VIEW) {
            // Finishing a successful sign-up through the web view closes this screen too.
            if (resultCode == RESULT_OK) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Progress is hidden on destroy and on pause, so no progress dialog outlives the screen
        // being in the foreground.
        hideProgress()
    }

    override fun onPause() {
        super.onPause()

        hideProgress()
    }

    override fun onResume() {
        super.onResume()

        // Redraws on first start and on every return from sign-in, sign-up or web view screens,
        // which picks up any login change made there.
        updateView()
    }

    companion object {
        const val TAG = "NidLoginInfoActivity"

        /**
         * Key of the boolean extra that onCreate reads, and only when nobody is logged in.
         */
        const val INTENT_RUN_LOGIN_ACTIVITY: String = "run_login_activity"
    }
}
