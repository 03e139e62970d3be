package com.navercorp.nid.login.api.model;

/**
 * Outcome of one sign-in: its code, the server's title and text, the simple-login token it issued.
 */
public class LoginResultInfo {
    public LoginResult.LoginResultType mResultCode = LoginResult.LoginResultType.NONE;
    public String mResultTitle;
    public String mResultText;
    public String mResultToken;
    public String mResultTokenSecret;
    public String mInAppViewUrl;
    public boolean mNeedShowWebView;
    public LoginErrorCode mErrorMsgCode = LoginErrorCode.NONE;

    public boolean isLoginSuccess() {
        return mResultCode == LoginResult.LoginResultType.SUCCESS;
    }

    /** The server refused the sign-in (wrong password, bad token...). */
    public boolean isLoginFail() {
        return mResultCode == LoginResult.LoginResultType.LOGIN_FAIL
                || mResultCode == LoginResult.LoginResultType.OAUTH_FAULT
                || mResultCode == LoginResult.LoginResultType.SYSTEM_FAULT;
    }

    /** The sign-in did not reach an answer (network, certificate, local error). */
    public boolean isInternalErrorOccured() {
        return !isLoginSuccess() && !isLoginFail() && mResultCode != LoginResult.LoginResultType.NONE
                && mResultCode != LoginResult.LoginResultType.CANCEL;
    }

    public boolean isNeedShowWebView() {
        return mNeedShowWebView && mInAppViewUrl != null && !mInAppViewUrl.isEmpty();
    }
}
