/*
 * Shows the accounts saved on the device as a list for one-tap sign-in. It signs in with an
 * account's stored token and secret, deletes saved accounts, and sends the user to the normal
 * sign-in screen when no usable account can be listed. onCreate builds the views and starts a
 * confident-id check whose answer redraws the list. onResume redraws the list every time and, once
 * per activity lifetime (kept across recreation through the saved instance state), may refresh the
 * cookie. The list adapter reports taps through simpleIdCallback, and a successful login sets a
 * COMMON_LOGIN result carrying the landing URL, then finishes or hands control to the global
 * success handler when it is ready.
 */
package com.navercorp.nid.login.simple

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.handler.NLoginGlobalUIHandler
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallback
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidActivitySimpleLoginBinding
import com.navercorp.nid.login.popup.NLoginTabletDialog
import com.navercorp.nid.login.popup.NidDeletePopup
import com.navercorp.nid.login.popup.NidSimpleAlertPopup
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.progress.NidProgressDialog
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NidSimpleLoginActivity : NidActivityBase() {
    private lateinit var binding: NidActivitySimpleLoginBinding
    /**
     * Taken from the "check_userstatus" extra in initData; when true, onResume refreshes the NID
     * cookie the first time it runs.
     */
    private var isCheckUserStatus = false
    /**
     * Wall-clock time in milliseconds of the last accepted press on the add view; it starts at 0,
     * so the first press is always accepted.
     */
    private var lastAddViewPressTime: Long = 0

    /**
     * Guards the one-time work in onResume. It is written to and read back from the saved instance
     * state, so a recreated activity (onConfigurationChanged always recreates) does not repeat the
     * cookie check.
     */
    private var isLoginActivityStarted = false

    /**
     * Optional "id" extra. When it is in the account list, only that account is shown; when it is
     * set but missing, updateView opens normal sign-in with it and then clears it.
     */
    private var displayId: String? = null

    /**
     * Login referrer.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var loginReferrer: String = "simple_login"
        /**
         * Only initData changes it, from the "login_referrer" extra; when it keeps the default
         * "simple_login", updateView uses the overload that passes no referrer, and doLogin wraps
         * it in a NidLoginEntryPoint.
         */
        private set
    /**
     * From the "landing_url" extra; it may be null and is copied unchanged into the result intent
     * of every COMMON_LOGIN result this activity sets.
     */
    private var landingUrl: String? = null
    lateinit var progress: NidProgressDialog

    /**
     * Given to each SimpleLoginAdapter that updateView builds; the adapter reports the tapped
     * account id through login or delete.
     */
    private val simpleIdCallback: NidSimpleIdCallback = object : NidSimpleIdCallback {
        // Nothing is removed until the popup's positive button is pressed; dismissing the popup
        // any other way leaves the account untouched.
        override fun delete(id: String, isLoginId: Boolean) {
            val deletePopup = NidDeletePopup(this@NidSimpleLoginActivity)
            deletePopup.setPositiveListener(View.OnClickListener { view ->
                CoroutineScope(Dispatchers.Main).launch {
                    // The popup is closed before the spinner appears, and the spinner stays until
                    // one of the callbacks below hides it.
                    deletePopup.dismiss()
                    showProgress(R.string.nloginglobal_deleting_token)
                    // Both callbacks do the same follow-up. This one reads a Boolean future, while
                    // bundleCallback reads the "booleanResult" key of a Bundle future. A missing key or
                    // a throwing future counts as a failed delete.
                    val callback =
                        AccountManagerCallback { it: AccountManagerFuture<Boolean> ->
                            var result = false
                            // Reading the result can throw; only Exception subclasses are logged,
                            // and in every failing case result stays false.
                            try {
                                result = it.result
                            } catch (th: Throwable) {
                                if (th is Exception) {
                                    NidLog.w(TAG, th)
                                }
                            }
                            // The follow-up is posted to the main dispatcher so the view work runs
                            // on the UI thread whichever thread delivers the callback.
                            CoroutineScope(Dispatchers.Main).launch {
                                // The list is redrawn whether or not removal succeeded; if no
                                // account remains, updateView leaves for normal sign-in instead of
                                // showing an empty list.
                                updateView()
                                hideProgress()
                                if (!result) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                                }
                                // When the removed account is the signed-in one, a logout is also
                                // requested with all current NID cookies, even if removal reported
                                // failure.
                                if (isLoginId) {
                                    NaverLoginConnection.requestLogout(
                                        this@NidSimpleLoginActivity,
                                        NidCookieManager.getInstance().allNidCookie,
                                        id,
                                        false, true, null, null
                                    )
                                }
                            }
                        }

                    val bundleCallback =
                        AccountManagerCallback { it: AccountManagerFuture<Bundle> ->
                            var result =
                                false
                            try {
                                // A Bundle without the "booleanResult" key leaves result false, so
                                // it counts as a failed delete.
                                val bundle = it.result
                                if (bundle.containsKey("booleanResult")) {
                                    result =
                                        bundle.getBoolean("booleanResult")
                                }
                            } catch (th: Throwable) {
                                if (th is Exception) {
                                    NidLog.w(TAG, th)
                                }
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                updateView()
                                hideProgress()
                                if (!result) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
                                }
                                if (isLoginId) {
                                    NaverLoginConnection.requestLogout(
                                        this@NidSimpleLoginActivity,
                                        NidCookieManager.getInstance().allNidCookie,
                                        id, false, true, null, null
                                    )
                                }
                            }
                        }
                    // removeAccount is called off the main thread; the UI follow-up happens only
                    // in the two callbacks.
                    withContext(Dispatchers.IO) {
                        NidAccountManager.removeAccount(
                            this@NidSimpleLoginActivity, id, true,
                            callback, bundleCallback, null
                        )
                    }
                }
            })
            deletePopup.show()
        }

        // The list is redrawn right away without waiting for the login answer; the login outcome
        // is handled in doLogin's callback.
        override fun login(id: String) {
            doLogin(id)
            this@NidSimpleLoginActivity.updateView()
        }
    }

    @Suppress("DEPRECATION")
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(this, null, false, "start_activity",
                object : CommonConnectionCallBack() {
                    override fun onRequestStart() {
                        super.onRequestStart()
                        NLoginTabletDialog.showProgressDlg(this@NidSimpleLoginActivity, null, null, false)
                    }

                    override fun onResult(result: ResponseData?) {
                        super.onResult(result)
                        NLoginTabletDialog.hideProgressDlg()
                        // The raw response is wrapped in a LoginResult so the in-app view URL can
                        // be read; if no result info is parsed, nothing more happens.
                        val loginResult = LoginResult().also { it.setResponseData(result) }
                        val loginResultInfo = loginResult.mLoginResultInfo
                        if (loginResultInfo != null) {
                            val inAppViewUrl = loginResultInfo.mInAppViewUrl
                            // Only a non-null, non-empty URL opens the web view; an empty string
                            // is ignored.
                            if (inAppViewUrl != null && inAppViewUrl.isNotEmpty()) {
                                NLoginGlobalUIManager.startWebviewActivity(
                                    this@NidSimpleLoginActivity, inAppViewUrl,
                                    false
                                )
                            }
                        }
                    }
                }, LoginDefine.TIMEOUT
            )
        }
    }

    /**
     * Reads the launch extras, then asks the server about the confident ids of every saved
     * account.
     */
    private fun initData() {
        val intent = this@NidSimpleLoginActivity.intent
        isCheckUserStatus = intent.getBooleanExtra("check_userstatus", false)
        displayId = intent.getStringExtra("id")
        val referrerExtra = intent.getStringExtra("login_referrer")
        // A missing "login_referrer" extra keeps the default referrer.
        referrerExtra?.also {
            loginReferrer = it
        }
        NidLog.e(TAG, "Login Referrer is [${referrerExtra}]")
        landingUrl = intent.getStringExtra("landing_url")
        NidLog.e(TAG, "landingUrl is [${landingUrl}]")

        // The answer redraws the list so the confident-id banner, driven by
        // NidAccountManager.hasConfidentId, matches what the server reported.
        NaverNidConnection()
            .requestCheckConfidentId(this, NidAccountManager.getAccountList(), false,
                object : CheckConfidentIdCallback(this) {
                    override fun onResult(result: ResponseData) {
                        super.onResult(result)
                        this@NidSimpleLoginActivity.updateView()
                    }
                }
            )
    }

    /**
     * Wires listeners once; the adapter itself is replaced on every updateView.
     */
    private fun initView() {
        binding.buttonBack.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_GO_BACK)
            this.finish()
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@NidSimpleLoginActivity)
            addItemDecoration(SimpleLoginItemDecoration())
        }
        binding.viewAdd.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_NEW_ACCOUNT)
            // When another account may be added, normal sign-in opens at most once per 1500 ms:
            // after a press accepted at 10000, a press at 11000 is ignored (not above 11500) and
            // one at 11600 is accepted. When adding is not allowed, the alert popup shows and the
            // timer is left unchanged.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(this@NidSimpleLoginActivity)) {
                if (System.currentTimeMillis() > lastAddViewPressTime + 1500) {
                    this@NidSimpleLoginActivity.onClickForOtherIdLogin()
                    lastAddViewPressTime = System.currentTimeMillis()
                }
            } else {
                NidSimpleAlertPopup(this@NidSimpleLoginActivity).show()
            }
        }
        binding.viewJoin.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_JOIN)
            NLoginGlobalUIManager.startJoinWebviewActivity(this@NidSimpleLoginActivity)
        }
        // The footer, which holds the join view, is hidden when AppUtil.isNaverApp returns true
        // for this context.
        if (AppUtil.isNaverApp(this)) {
            binding.viewFooter.visibility = View.GONE
        }
    }

    /**
     * Either redirects to normal sign-in or rebuilds the adapter from the current saved accounts.
     */
    private fun updateView() {
        NidLog.d(TAG, "called updateView()")
        // An exception while reading the accounts is treated like an empty list, so the user is
        // redirected.
        val list: ArrayList<String>? = try {
            NidAccountManager.getAccountList()
        } catch (ignore: Exception) {
            null
        }
        NidLog.d(TAG, "updateView() | isList is null or empty? : ${list.isNullOrEmpty()}")
        NidLog.d(TAG, "updateView() | displayId : $displayId")
        // Because && binds tighter than ||, this redirects when the list is null or empty, or when
        // a non-empty displayId is not saved. With accounts ["a","b"]: displayId "c" redirects
        // with "c", while displayId null or "" shows both accounts.
        if (list.isNullOrEmpty() || !displayId.isNullOrEmpty() && !list.contains(displayId)) {
            NidLog.d(TAG, "updateView() | loginReferrer : $loginReferrer")
            val isSimpleLogin = loginReferrer == "simple_login"
            if (isSimpleLogin) {
                NLoginGlobalUIManager.startNormalSignInActivity(
                    this@NidSimpleLoginActivity,
                    true,
                    displayId,
                    null,
                    null,
                    false,
                    false
                )
            } else {
                NLoginGlobalUIManager.startNormalSignInActivity(
                    this@NidSimpleLoginActivity,
                    true,
                    displayId,
                    null,
                    null,
                    false,
                    false,
                    loginReferrer,
                )
            }
            // Clearing the id makes later calls show the full list instead of redirecting again
            // with the same id; if the list is still empty, they redirect without an id.
            displayId = null
            return
        }
        // contains can be true only for a non-null id, so the !! holds, and the list narrows to
        // that single account.
        val arrayList = if (list.contains(displayId)) {
            arrayListOf(displayId!!)
        } else {
            list
        }
        binding.viewConfidentIdInfo.visibility =
            if (NidAccountManager.hasConfidentId()) View.VISIBLE else View.GONE
        // A new adapter is built on each call, so the rows always match the accounts just read.
        binding.recyclerView.adapter =
            SimpleLoginAdapter(
                this,
                arrayList,
                simpleIdCallback,
                null
            )
    }

    /**
     * When offline, checkConnectivity receives a retry that calls doLogin again only if it reports
     * true, and this call returns without logging in. Otherwise it signs in with the account's
     * stored token and secret.
     */
    fun doLogin(id: String) {
        if (!NetworkState.checkConnectivity(this, true) { result ->
                if (result) doLogin(id)
            }) {
            return
        }
        val callback: NaverLoginConnectionDefaultCallBack =
            object : NaverLoginConnectionDefaultCallBack(this@NidSimpleLoginActivity) {
                override fun onExceptionOccured(occuredException: Exception) {
                    super.onExceptionOccured(occuredException)
                    this@NidSimpleLoginActivity.hideProgress()
                }

                override fun onRequestStart(loginType: LoginType?, tryId: String?) {
                    super.onRequestStart(loginType, tryId)
                    this@NidSimpleLoginActivity.showProgress(NidAppContext.getString(R.string.nloginglobal_signin_signing_in))
                }

                override fun onResult(loginType: LoginType?, tryId: String?, loginResult: LoginResult?) {
                    // When the result carries no full id (or is null), the base class is told the
                    // type is XID; the branches below still test the original loginType.
                    var type: LoginType? = loginType
                    if (loginResult?.mAccountInfo?.mNaverFullId == null) {
                        type = LoginType.XID
                    }
                    super.onResult(type, tryId, loginResult)
                    // The spinner is hidden before the null check, so a null result only closes
                    // it.
                    this@NidSimpleLoginActivity.hideProgress()
                    if (loginResult == null) {
                        return
                    }

                    if (loginResult.isLoginSuccess) {
                        val intent = Intent()
                        intent.putExtra("landing_url", landingUrl)
                        setResult(NidActivityResultCode.COMMON_LOGIN, intent)
                    }

                    val result =
                        loginResult.mLoginResultInfo
                    // The branches are tried in order: a web view that needs showing wins even on
                    // success; then a failed TOKEN login; then an explicit failure; then a result
                    // that is neither success nor failure.
                    if (result.mInAppViewUrl != null && result.isNeedShowWebView()) {
                        NLoginGlobalUIManager.startWebviewActivity(
                            this@NidSimpleLoginActivity,
                            loginResult.mLoginResultInfo.mInAppViewUrl,
                            true,
                            true, tryId, loginType
                        )
                    } else if (!loginResult.isLoginSuccess() && LoginType.TOKEN == loginType) {
                        var resultText = loginResult.mLoginResultInfo.mResultText
                        val resultTile = loginResult.mLoginResultInfo.mResultTitle
                        // An empty server message falls back to the text of the error code.
                        if (resultText.isNullOrEmpty()) {
                            resultText =
                                loginResult.mLoginResultInfo.mErrorMsgCode
                                    .getValue(this@NidSimpleLoginActivity)
                        }

                        // A user-cancel error only shows a message; any other failure opens normal
                        // sign-in filled with this id, title and text.
                        if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR ==
                            loginResult.mLoginResultInfo.mErrorMsgCode) {
                            showErrorMessage(resultTile, resultText)
                        } else {
                            // loginType equals LoginType.TOKEN in this branch, so the !! cannot throw.
                            // The cache is cleared only when this login type does not save its
                            // result.
                            val needClearCache =
                                !loginType!!.isSaveResult

                            NLoginGlobalUIManager.startNormalSignInActivity(
                                this@NidSimpleLoginActivity,
                                true,
                                id,
                                resultTile,
                                resultText,
                                true,
                                needClearCache
                            )
                        }
                    } else if (loginResult.isLoginFail()) {
                        // Shows the server's title and text as given.
                        showErrorMessage(
                            loginResult.mLoginResultInfo.mResultTitle,
                            loginResult.mLoginResultInfo.mResultText
                        )
                    } else if (!loginResult.isLoginSuccess()
                        &&
                        !loginResult.isLoginFail()
                    ) {
                        // Only the error code is shown, because the result is neither a success
                        // nor a failure.
                        showErrorMessage(loginResult.mLoginResultInfo.mErrorMsgCode)
                    }
                    // Runs after whichever branch above was taken, so a success that also opened a
                    // web view still finishes or hands off here. When the success handler is null
                    // or not ready, the activity finishes; otherwise the handler runs with it.
                    if (loginResult.isLoginSuccess()) {
                        val intent: Intent = Intent()
                        intent.putExtra("landing_url", this@NidSimpleLoginActivity.landingUrl)
                        setResult(NidActivityResultCode.COMMON_LOGIN, intent)
                        val handler: NLoginGlobalUIHandler? =
                            NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess
                        if (handler == null ||
                            !handler.readyStatus
                        ) {
                            finish()
                        } else {
                            handler.run(this@NidSimpleLoginActivity)
                        }
                    }
                }
            }
        try {
            NaverLoginConnection.requestLoginByToken(
                this,
                id,
                NidAccountManager.getToken(id),
                NidAccountManager.getTokenSecret(id),
                false,
                NidLoginEntryPoint(loginReferrer),
                callback,
                null
            )
        } catch (ex: Throwable) {
            // Only a SecurityException produces a toast, formatted with the authenticator app's
            // name; any other throwable is dropped without a message.
            if (ex is SecurityException) {
                val message = String.format(
                    NidAppContext.getString(R.string.nid_simple_id_security_exception),
                    NidAccountManager.getAuthenticatorAppName(this)
                )
                NidAppContext.toast(message)
            }
        }
    }

    /**
     * Results from screens started here pass through. A COMMON_LOGIN result is forwarded with the
     * landing URL, then the activity finishes or the global success handler runs, as in doLogin.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
            NidLog.d(TAG, "onActivityResult() | resultCode is NidActivityResultCode.COMMON_LOGIN")
            val intent: Intent = Intent()
            intent.putExtra("landing_url", this@NidSimpleLoginActivity.landingUrl)
            NidLog.d(TAG, "onActivityResult() | set intent to result : ${intent.dataString}")
            setResult(resultCode, intent)
            val handler = NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess
            if (handler == null ||
                !handler.readyStatus
            ) {
                this@NidSimpleLoginActivity.finish()
            } else {
                handler.run(this@NidSimpleLoginActivity)
            }
        } else if (resultCode == 2) {
            if (resultCode != NidActivityResultCode.idpUpdateSuccess) {
                if (resultCode == NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL) {
                    val code: String? = data?.getStringExtra(" RESULT_CODE")
                    val title: String? = data?.getStringExtra(" RESULT_TITLE")
                    val text: String? = data?.getStringExtra(" RESULT_TEXT")
                    NidLog.d(TAG, "code: $code, resultText: $text")
                    showErrorMessage(title, text)
                }
            } else {
                finish()
            }
        } else if (resultCode == 3 && resultCode == RESULT_OK) {
            finish()
        }
        // After any result, the activity finishes when no saved account remains or when counting
        // them throws a SecurityException; other throwables are ignored.
        try {
            if (NidAccountManager.getAccountCount() == 0) {
                finish()
            }
        } catch (e: Throwable) {
            if (e is SecurityException) {
                finish()
            }
        }
    }

    /**
     * Opens normal sign-in with no preset id, title or text and both trailing flags false.
     */
    fun onClickForOtherIdLogin() {
        NLoginGlobalUIManager.startNormalSignInActivity(
            this@NidSimpleLoginActivity,
            true,
            null,
            null,
            null,
            false,
            false
        )
    }

    /**
     * The activity is rebuilt on every configuration change; the once-only flag survives through
     * onSaveInstanceState.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "onCreate()")
        // Must run before setContentView, which comes next.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = NidActivitySimpleLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The start handler runs only when it reports ready, after the content view is set and
        // before the listeners and data load.
        NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted?.let {
            if (it.readyStatus) {
                it.run(this@NidSimpleLoginActivity)
            }
        }

        initView()
        // initData comes after initView because its callback calls updateView, which needs the
        // recycler's layout manager already in place.
        initData()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restored before onResume runs, so the cookie check is not repeated after recreation.
        isLoginActivityStarted = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "onResume()")
        // The list is rebuilt on every resume, so accounts changed on other screens show up here.
        updateView()
        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true
            if (isCheckUserStatus) {
                checkCookieOnActivityStarted()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, isLoginActivityStarted)
    }

    companion object {
        const val TAG = "NidSimpleLoginActivity"
        const val INSTANCE_STATE_RUN_ONLY_ONCE = "isLoginActivityStarted"
        /**
         * Without an id, every saved account is listed.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java)
        }

        /**
         * With an id, only that account is listed when it is saved; otherwise normal sign-in opens
         * with that id.
         */
        fun getIntent(context: Context, id: String?): Intent {
            val intent = Intent(context, NidSimpleLoginActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }
}
