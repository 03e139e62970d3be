/*
 * Runs the screen where a user enters an ID and password to add an account to simple login. The
 * sign-in button and the keyboard's Done action both call addSimpleId, which validates the fields,
 * may ask the user through a popup, and then goes through startSimpleLogin to doLogin. doLogin
 * checks connectivity and chooses between a token login request and a normal login request. Every
 * request shares one lazily built callback, which shows progress, reports errors, opens a web view
 * when the result asks for one, and closes the screen on success. The web view's outcome comes
 * back through onActivityResult.
 */
package com.navercorp.nid.login.simple

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalStatus
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.databinding.NidActivitySimpleIdAddBinding
import com.navercorp.nid.login.popup.NidSimpleAlertPopup
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.NetworkState

/**
 * 간편로그인 화면의 아이디 추가 액티비티
 */
internal class NidSimpleIdAddActivity : NidActivityBase() {
	companion object {
		const val TAG = "NidSimpleIdAddActivity"

		/**
		 * Bundle key under which runOnlyOnce is saved and restored.
		 */
		const val INSTANCE_STATE_RUN_ONLY_ONCE = "isLoginActivityStarted"
	}

	/**
	 * Wrapper created in initInputView; it is null until onCreate has called that method.
	 */
	private var idEditText: NidEditText? = null

	/**
	 * Exposed as a plain field for Java callers; also created in initInputView and emptied by the
	 * callback after every login result.
	 */
	@JvmField
	var passwordEditText: NidEditText? = null

	/**
	 * Becomes true once the ID field has been given its first focus, and survives recreation so
	 * that focus is not forced again.
	 */
	private var runOnlyOnce = false

	/**
	 * Lazy, so the callback object is built on the first login request and the same instance
	 * serves every later attempt and connectivity retry.
	 */
	private val loginCallbackLazy = lazy {
        object : NaverLoginConnectionDefaultCallBack(this@NidSimpleIdAddActivity) {
            override fun onExceptionOccured(occuredException: Exception) {
                super.onExceptionOccured(occuredException)
                NidLog.d(TAG, "called onExceptionOccured()")
                // Hides the progress that onRequestStart showed, so a failed request does not
                // leave it on screen.
                hideProgress()
            }

            override fun onRequestStart(loginType: LoginType, id: String) {
                super.onRequestStart(loginType, id)
                NidLog.d(TAG, "called onRequestStart()")

                showProgress(R.string.nloginglobal_adding_token)
            }

            override fun onResult(loginType: LoginType, fullId: String, result: LoginResult) {
                NidLog.d(TAG, "called onResult()")

                // A result without a full Naver ID is passed on as XID whatever type was
                // requested; e.g. GET_TOKEN_NOCOOKIE with a null mNaverFullId becomes XID, so the
                // toast below is not shown.
                val resultLoginType = if(result.mAccountInfo.mNaverFullId == null) LoginType.XID else loginType

                super.onResult(resultLoginType, fullId, result)

                hideProgress()

                if (LoginType.GET_TOKEN_NOCOOKIE == resultLoginType && result.isLoginSuccess) {
                    NidAppContext.toast(R.string.nloginglobal_token_added)
                }

                val loginResultInfo = result.mLoginResultInfo

                // The web view path is taken only when a URL is present and the flag also asks for
                // the web view.
                val readyToGotoCaptchaLogin =
                    loginResultInfo.mInAppViewUrl != null && loginResultInfo.isNeedShowWebView

                // Branches are tried in order, so a web view request wins over a failure; a plain
                // success matches no branch and shows no error here.
                when {
                    readyToGotoCaptchaLogin -> {
                        NLoginGlobalUIManager.startWebviewActivity(
                            this@NidSimpleIdAddActivity,
                            result.mLoginResultInfo.mInAppViewUrl,
                            true,
                            true,
                            fullId,
                            loginType
                        )
                    }
                    result.isLoginFail -> {
                        setErrorMessage(loginResultInfo.mResultTitle, loginResultInfo.mResultText)
                    }
                    // The result is neither a success nor a failure, so the message is taken from
                    // the error code rather than from the title and text.
                    !result.isLoginSuccess && !result.isLoginFail -> {
                        val errorCode = result.mLoginResultInfo.mErrorMsgCode
                        setErrorMessage(errorCode)
                    }
                }

                // The password is cleared after every result, whichever branch ran above.
                passwordEditText?.setText("")
                NLoginGlobalUIManager.hideKeyboard(this@NidSimpleIdAddActivity, binding.textPw)

                // Only a direct success closes the screen here; after the web view path,
                // onActivityResult decides whether to finish.
                if (result.isLoginSuccess) {
                    finish()
                }
            }
        }
    }

	lateinit var binding: NidActivitySimpleIdAddBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		NidLog.d(TAG, "called onCreate()")

		// If a global handler is registered and ready, it runs with this activity before the
		// layout is set.
		NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted?.let {
			if (it.readyStatus) {
				NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted.run(this)
			}
		}
		// Keeps the soft keyboard hidden when the screen opens, even though the ID field receives
		// focus below.
		window.setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
		)
		binding = NidActivitySimpleIdAddBinding.inflate(layoutInflater)
		setContentView(binding.root)
		initView()
		initInputView()
		// Focuses the ID field once; the flag is written in onSaveInstanceState and read back
		// here from the saved state.
		runOnlyOnce = savedInstanceState?.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE) ?: false
		if (!runOnlyOnce) {
			runOnlyOnce = true
			idEditText?.setFocus(true)
		}
	}

	/**
	 * login에 필요한 정보값을 확인하고 로그인을 수행함
	 */
	private fun addSimpleId() {
		NidLog.d(TAG, "called addSimpleId()")

		// A missing wrapper gives an empty string, which then fails the emptiness checks below.
		var idEditTextStr = idEditText?.getText() ?: ""
        // The ID is passed through NaverAccount.getRidOfNaverEmail before any check, so later
        // steps see only that form.
        val id = NaverAccount.getRidOfNaverEmail(idEditTextStr)
        val password = passwordEditText?.getText() ?: ""

		// The ID is checked first, so when both fields are empty only the ID field is focused and
		// reported.
		if(id.isEmpty()) {
			idEditText?.setFocus(true)
			setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME)
			return

		} else if (password.isEmpty()) {
			passwordEditText?.setFocus(true)
			setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD)
			return
		}

        // When NidAccountManager refuses this ID, an alert popup is shown and no request is sent.
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(this, id)) {
            NidSimpleAlertPopup(this).show()
            return
        }
        // Clears any earlier error before a new attempt starts.
        binding.textErrorMessage.run {
            visibility = View.GONE
            text = ""
        }
        passwordEditText?.setText("")


        // Group IDs, or a device with an authenticator in internal memory, log in at once;
        // otherwise a popup offers to log in anyway or to open this app's settings page without
        // logging in.
        if (NaverAccount.isGroupId(id) || NidAccountManager.isAnyAuthenticatorOnInternalMem(this)) {
            startSimpleLogin(this, id, password)
        } else {
            showPopup(
                message = NidAppContext.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot),
                negativeText = R.string.nloginglobal_common_just_login,
                negativeListener = { _, _ -> startSimpleLogin(this, id, password) },
                positiveText = R.string.nloginglobal_simple_use_simple_signin,
                positiveListener = { _, _ ->
                    // Opens this app's details screen in the system settings
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                },
            )
        }
    }

    /**
     * Called only from addSimpleId with this activity, and with fixed flags: no captcha, no cookie
     * control, and login device registration allowed.
     */
    private fun startSimpleLogin(
        activity: NidSimpleIdAddActivity,
        id: String,
        password: String,
    ) {
        activity.doLogin(
            loginId = id,
            loginPw = password,
            enabled = false,
            cookieControl = false,
            useLiv = true,
            loginCallback = loginCallbackLazy.value,
        )
    }

	/**
	 * Display error message.
	 *
	 * @param loginErrorCode The error code.
	 */
	fun setErrorMessage(loginErrorCode: LoginErrorCode) {
		// A code with no text, or with empty text, returns early and leaves the label as it was.
		val errorMsg: CharSequence = loginErrorCode.getValue(this) ?: return
		if (errorMsg.isEmpty()) {
			return
		}
		binding.textErrorMessage.run {
			visibility = View.VISIBLE
			text = errorMsg
		}
	}

	/**
	 * Display error message. (message title[optional] or detail content)
	 *
	 * @param title The result title.
	 * @param message  The result text.
	 */
	fun setErrorMessage(title: String?, message: String?) {
		// Passes title and message to the base class's showErrorMessage, then resets the inline
		// label before refilling it.
		showErrorMessage(title, message)
		binding.textErrorMessage.run {
			visibility = View.GONE
			text = ""
		}
		val errorMsg = StringBuilder()
		if (!title.isNullOrEmpty() && !message.isNullOrEmpty()) {
			errorMsg.append(title).append("\n")
		} else {
			errorMsg.append(title)
		}
		errorMsg.append(message)
		// The label is shown only if the title or the message is non-empty; e.g. when both are
		// null it stays hidden.
		if (errorMsg.isNotEmpty()) {
			binding.textErrorMessage.run {
				visibility = View.VISIBLE
				text = message
			}
		}
	}

	private fun doLogin(
		loginId: String,
		loginPw: String,
		enabled: Boolean,
		cookieControl: Boolean,
		useLiv: Boolean,
		loginCallback: NaverLoginConnectionDefaultCallBack,
	) {
        NidLog.d(TAG, "called doLogin()")

        // When checkConnectivity reports no connection, this call returns; the lambda repeats
        // doLogin with the same arguments when it receives true.
        if (!NetworkState.checkConnectivity(this, true) {
                if (it) doLogin(loginId, loginPw, enabled, cookieControl, useLiv, loginCallback)
            }
        ) {
            return
        }

        // A group ID is never sent to the server; the popup text depends on
        // LoginDefine.USE_GROUP_ID.
        if (NaverAccount.isGroupId(loginId)) {
            val stringResId =
                if (LoginDefine.USE_GROUP_ID) {
                    R.string.nid_group_id_not_available_simple_id
                } else {
                    R.string.nloginglobal_signin_group_id_not_available_msg
                }
            showPopup(stringResId)
        } else {
            // An ID that can be added gets a token login with entry point add_account and auto
            // login off; any other ID goes through requestLogin.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(this, loginId)) {
                NaverLoginConnection.requestGetTokenLogin(
                    context = this,
                    id = loginId,
                    pw = loginPw,
                    smsSeqno = "",
                    sendSms = "",
                    loginDeviceRegisteringAllowed = useLiv,
                    useCaptcha = enabled,
                    autoLogin = false,
                    referrer = NidLoginEntryPoint("add_account"),
                    loginCallback = loginCallback,
                    null,
                )
            } else {
                NaverLoginConnection.requestLogin(
                    context = this,
                    realName = null,
                    id = loginId,
                    pw = loginPw,
                    smsSeqno = "",
                    sendSms = "",
                    useCaptcha = enabled,
                    orderSimpleLoginInHybridLogin = false,
                    referrer = NidLoginEntryPoint("add_account"),
                    callback = loginCallback,
                )
            }
        }
    }
	private fun initInputView() {
		// Each wrapper ties one field's container, icon, text view and delete button together.
		idEditText = NidEditText(this,
			NidEditText.Type.ID,
			binding.viewId,
			binding.imageIdIcon,
			binding.textId,
			binding.buttonDeleteId
		)
		passwordEditText = NidEditText(this,
			NidEditText.Type.PW,
			binding.viewPw,
			binding.imagePwIcon,
			binding.textPw,
			binding.buttonDeletePw
		)
		// The Done key on the password field submits the form in the same way as the sign-in
		// button.
		passwordEditText?.setOnEditorActionListener { _, actionId, _ ->
            when(actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    addSimpleId()
                    true
                }
                else -> false
            }
        }
		val autofillManager = getSystemService(AutofillManager::class.java)
		// Autofill is turned on only when both the system service and the SDK flag allow it;
		// otherwise it is switched off on both fields.
		if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill) {
			NidLog.d(TAG, "initView() | isEnableAutofill()")
			idEditText?.setEnableAutofill()
			passwordEditText?.setEnableAutofill()
		} else {
			idEditText?.setDisableAutofill()
			passwordEditText?.setDisableAutofill()
		}
	}

	private fun initView() {
		binding.viewKeyboardOpen.run {
			// The keyboard toggle appears only when DeviceUtil.isKorean is true; the open and
			// close handlers swap viewKeyboardOpen and viewKeyboard.
			visibility = if (DeviceUtil.isKorean(this@NidSimpleIdAddActivity)) View.VISIBLE else View.GONE
			setOnClickListener { v: View ->
				v.visibility = View.GONE
				binding.viewKeyboard.visibility = View.VISIBLE
			}
		}
		binding.viewKeyboardClose.setOnClickListener {
			binding.viewKeyboard.visibility = View.GONE
			binding.viewKeyboardOpen.visibility = View.VISIBLE
		}
		binding.buttonBack.setOnClickListener { finish() }
		// Removing the transformation method keeps the button label from being changed by the
		// theme, for example into all capitals.
		binding.buttonSignIn.transformationMethod = null
		binding.buttonSignIn.setOnClickListener { addSimpleId() }
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// The web view started by the login callback reports back here. idpUpdateSuccess closes
		// the screen, an auth failure shows the returned title and text, and any other code is
		// ignored.
		if (requestCode == NidActivityRequestCode.NID_WEB_VIEW) {
			if (resultCode == NidActivityResultCode.idpUpdateSuccess) {
				finish()
			} else if (resultCode == NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL) {
				val code = data?.getStringExtra(" RESULT_CODE")
				val resultTitle = data?.getStringExtra(" RESULT_TITLE")
				val resultText = data?.getStringExtra(" RESULT_TEXT")
				NidLog.d(TAG, "code: $code, resultText: $resultText")
				showErrorMessage(resultTitle, resultText)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		NidLog.d(TAG, "called onDestroy()")
		// Progress is also hidden in onPause, so a dialog never stays up once the activity leaves
		// the foreground.
		hideProgress()
	}

	override fun onPause() {
		super.onPause()
		NidLog.d(TAG, "called onPause()")
		hideProgress()
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		// Restores the flag again after onCreate has already read it from the same bundle.
		runOnlyOnce = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, runOnlyOnce)
	}
}
