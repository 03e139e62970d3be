package com.navercorp.nid.login.api.model;

import android.content.Context;

import com.navercorp.nid.login.R;

/**
 * Message shown for a sign-in that failed on this side (input, cancel, transport), not by the server.
 */
public enum LoginErrorCode {
    NONE(0),
    COMMON_SIGNIN_EXCEPTIONAL_ERROR(R.string.nid_login_error_exceptional),
    COMMON_SIGNIN_NETWORK_ERROR(R.string.nid_login_error_network),
    COMMON_SIGNIN_USER_CANCEL_ERROR(R.string.nid_login_error_user_cancel),
    NORMAL_SIGNIN_INPUT_USERNAME(R.string.nid_login_error_input_username),
    NORMAL_SIGNIN_INPUT_PASSWORD(R.string.nid_login_error_input_password);

    private final int resId;

    LoginErrorCode(int resId) {
        this.resId = resId;
    }

    public String getValue(Context context) {
        if (resId == 0 || context == null) {
            return "";
        }
        return context.getString(resId);
    }
}
