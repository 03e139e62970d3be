/*
 * Fills one result from the server's answer and then writes it into the stored login state.
 * setResponseData takes the cookies and either maps a transport failure through setResultCode or
 * parses the XML, handing each known element to its setLoginResultData overload. A BS-token answer
 * goes straight to its own overload instead. Every outcome passes through setLoginResultCode,
 * which also picks the error message. processAfterLogin runs last and writes the outcome to the
 * cookie store, the saved login and the last failure type.
 */
package com.navercorp.nid.login.api.model;

import android.content.Context;

import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.login.network.model.AdditionalUserInfoDto;
import com.navercorp.nid.login.network.model.LoginInfoDto;
import com.navercorp.nid.login.network.model.OAuthDto;
import com.navercorp.nid.login.network.model.RsaKeyDto;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of one sign-in request: the outcome (mLoginResultInfo), the account it signed in
 * (mAccountInfo) and the cookies the server set. processAfterLogin stores a successful one.
 */
public class LoginResult {

    public enum LoginResultType {
        NONE,
        SUCCESS,
        LOGIN_FAIL,
        OAUTH_FAULT,
        SYSTEM_FAULT,
        CANCEL,
        CONNECTION_FAIL,
        CONNECTION_TIMEOUT,
        NO_PEER_CERTIFICATE,
        UNKNOWN_FAIL;

        /**
         * Matching is exact and case sensitive: "FAIL" and "LOGIN_FAIL" both give LOGIN_FAIL,
         * while null, "success" or an unlisted code give UNKNOWN_FAIL. The connection types are
         * never produced here; setResultCode sets them from the transport status.
         */
        public static LoginResultType fromCode(String code) {
            if (code == null) {
                return UNKNOWN_FAIL;
            }
            switch (code) {
                case "SUCCESS":
                    return SUCCESS;
                case "FAIL":
                case "LOGIN_FAIL":
                    return LOGIN_FAIL;
                case "OAUTH_FAULT":
                    return OAUTH_FAULT;
                case "SYSTEM_FAULT":
                    return SYSTEM_FAULT;
                case "CANCEL":
                    return CANCEL;
                default:
                    return UNKNOWN_FAIL;
            }
        }
    }

    /**
     * resultId is filled by processAfterLogin with the tried id; the other fields come from
     * account_info or from a BS-token answer.
     */
    public static class AccountInfo {
        public String resultId;
        public String mEffectiveId;
        public String mNaverFullId;
        public String mIdNo;
        public String mIdType;
        public String mConfidentId;
    }

    /**
     * These start non-null, so readers need no null check before an answer arrives.
     */
    public AccountInfo mAccountInfo = new AccountInfo();
    public LoginResultInfo mLoginResultInfo = new LoginResultInfo();
    public List<String> mCookieList = new ArrayList<>();
    public RsaKeyDto mRsaKey;

    public boolean isLoginSuccess() {
        return mLoginResultInfo.isLoginSuccess();
    }

    public boolean isLoginFail() {
        return mLoginResultInfo.isLoginFail();
    }

    /**
     * The message follows the type: CANCEL gives the cancel message, CONNECTION_FAIL and
     * CONNECTION_TIMEOUT give the network one, and any other failure, such as NO_PEER_CERTIFICATE,
     * gives the exceptional one. SUCCESS and NONE leave mErrorMsgCode as it was.
     */
    public void setLoginResultCode(LoginResultType type) {
        mLoginResultInfo.mResultCode = type;
        if (type == LoginResultType.CANCEL) {
            mLoginResultInfo.mErrorMsgCode = LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR;
        } else if (type == LoginResultType.CONNECTION_FAIL || type == LoginResultType.CONNECTION_TIMEOUT) {
            mLoginResultInfo.mErrorMsgCode = LoginErrorCode.COMMON_SIGNIN_NETWORK_ERROR;
        } else if (type != LoginResultType.SUCCESS && type != LoginResultType.NONE) {
            mLoginResultInfo.mErrorMsgCode = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR;
        }
    }

    /**
     * URL_ERROR counts as a connection failure, so it shows the network message; any status not
     * listed here becomes UNKNOWN_FAIL.
     */
    public void setResultCode(ResponseData.ResponseDataStat stat, String message) {
        switch (stat) {
            case CONNECTION_FAIL:
            case URL_ERROR:
                setLoginResultCode(LoginResultType.CONNECTION_FAIL);
                break;
            case CONNECTION_TIMEOUT:
                setLoginResultCode(LoginResultType.CONNECTION_TIMEOUT);
                break;
            case NO_PEER_CERTIFICATE:
                setLoginResultCode(LoginResultType.NO_PEER_CERTIFICATE);
                break;
            default:
                setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
                break;
        }
    }

    /**
     * Reads the server's XML answer: a "login_result" element (code, title, text, inapp_url,
     * show_webview), then "account_info", "oauth" and "rsa_key" when present.
     */
    public void setResponseData(ResponseData data) {
        // The cookies are taken first, so they are kept even when the status is a transport
        // failure or parsing fails.
        mCookieList = data.mCookieList;
        // SUCCESS and FAIL both carry an XML body, and a FAIL is parsed too so that the server's
        // refusal code and text reach mLoginResultInfo.
        if (data.mStat != ResponseData.ResponseDataStat.SUCCESS && data.mStat != ResponseData.ResponseDataStat.FAIL) {
            setResultCode(data.mStat, data.mErrorMessage);
            return;
        }
        try {
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(new StringReader(data.mContent));
            // Only start tags are handled and only their attributes are read; a second element
            // with the same name overwrites what the first one set.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "login_result":
                        // Only the exact string "true" turns the web view on; a missing attribute
                        // or "TRUE" gives false.
                        setLoginResultData(new LoginInfoDto(
                                parser.getAttributeValue(null, "code"),
                                parser.getAttributeValue(null, "title"),
                                parser.getAttributeValue(null, "text"),
                                parser.getAttributeValue(null, "inapp_url"),
                                "true".equals(parser.getAttributeValue(null, "show_webview"))));
                        break;
                    case "account_info":
                        setLoginResultData(new AdditionalUserInfoDto(
                                parser.getAttributeValue(null, "effective_id"),
                                parser.getAttributeValue(null, "naver_full_id"),
                                parser.getAttributeValue(null, "id_no"),
                                parser.getAttributeValue(null, "id_type"),
                                parser.getAttributeValue(null, "confident_id")));
                        break;
                    case "oauth":
                        setLoginResultData(new OAuthDto(
                                parser.getAttributeValue(null, "token"),
                                parser.getAttributeValue(null, "token_secret")));
                        break;
                    case "rsa_key":
                        setLoginResultData(new RsaKeyDto(
                                parser.getAttributeValue(null, "session_key"),
                                parser.getAttributeValue(null, "key_name"),
                                parser.getAttributeValue(null, "n"),
                                parser.getAttributeValue(null, "e")));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Malformed XML or a body the parser cannot read marks UNKNOWN_FAIL, while values
            // already taken from earlier elements stay.
            setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
        }
    }

    public void setLoginResultData(LoginInfoDto info) {
        if (info == null) {
            return;
        }
        setLoginResultCode(LoginResultType.fromCode(info.getResult()));
        mLoginResultInfo.mResultTitle = info.getTitle();
        mLoginResultInfo.mResultText = info.getText();
        mLoginResultInfo.mInAppViewUrl = info.getInAppUrl();
        mLoginResultInfo.mNeedShowWebView = info.getShowWebView();
    }

    public void setLoginResultData(AdditionalUserInfoDto info) {
        if (info == null) {
            return;
        }
        mAccountInfo.mEffectiveId = info.getEffectiveId();
        mAccountInfo.mNaverFullId = info.getNaverFullId();
        mAccountInfo.mIdNo = info.getIdNo();
        mAccountInfo.mIdType = info.getIdType();
        mAccountInfo.mConfidentId = info.getConfidentId();
    }

    /**
     * setResponseData always builds the OAuthDto passed here, and either of its attributes may be
     * null.
     */
    public void setLoginResultData(OAuthDto oauth) {
        mLoginResultInfo.mResultToken = oauth.getToken();
        mLoginResultInfo.mResultTokenSecret = oauth.getTokenSecret();
    }

    public void setLoginResultData(RsaKeyDto rsaKey) {
        mRsaKey = rsaKey;
    }

    public void setLoginResultData(LoginBSTokenDto dto) {
        // A BS-token answer counts as a success by itself. The full id falls back to the plain id
        // when the server sends none, and the confident id and the tokens are left untouched.
        setLoginResultCode(LoginResultType.SUCCESS);
        mAccountInfo.mEffectiveId = dto.getUserInfo().getId();
        mAccountInfo.mNaverFullId = dto.getUserInfo().getNaverFullId() != null ? dto.getUserInfo().getNaverFullId() : dto.getUserInfo().getId();
        mAccountInfo.mIdNo = dto.getUserInfo().getIdNo();
    }

    /**
     * Stores the outcome. isSaveResult: a success becomes the current login (its cookies and
     * account), a refusal is remembered as the last failure. isCookieSaved: the cookies were
     * already stored by the caller.
     */
    public void processAfterLogin(Context context, boolean isSaveResult, boolean isCookieSaved, String tryId, LoginType type) {
        // The tried id is recorded even when the result is not saved.
        mAccountInfo.resultId = tryId;
        // A key with a modulus is saved whatever the outcome and whether or not isSaveResult is
        // set, with the time in whole seconds since the epoch.
        if (mRsaKey != null && mRsaKey.getN() != null) {
            NidLoginPreferenceManager.INSTANCE.setRSAKey(mRsaKey.getSessionKey(), mRsaKey.getE(), mRsaKey.getN(), mRsaKey.getKeyName(),
                    System.currentTimeMillis() / 1000);
        }
        if (!isSaveResult) {
            return;
        }
        if (isLoginSuccess()) {
            // The caller passes true when it has already stored these cookies, so they are not
            // written twice.
            if (!isCookieSaved) {
                NidCookieManager.getInstance().setCookie(NidCookieManager.NID_URL, mCookieList);
            }
            // A success also clears the last failure, which allows automatic sign-in again.
            NidLoginPreferenceManager.INSTANCE.setNidLoginResult(this, type);
            NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailType.NONE);
        } else if (isLoginFail()) {
            NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailType.AUTHFAIL);
        } else if (mLoginResultInfo.mResultCode == LoginResultType.CANCEL) {
            NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailType.CANCEL);
        } else {
            NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailType.INTERNAL);
        }
    }
}
