package com.navercorp.nid.login.api;

/**
 * Kind of a sign-in request, with what its result does to the stored login state.
 */
public enum LoginType {
    NONE(false, false, false),
    NORMAL(true, false, false),
    AUTO(false, false, false),
    TOKEN(true, true, true),
    GET_TOKEN(true, true, false),
    GET_TOKEN_NOCOOKIE(false, true, false),
    SNS_LOGIN(true, true, false),
    FIND_ID_LOGIN(true, true, false),
    BS_TOKEN_LOGIN(true, true, false),
    XID(true, false, false);

    private final boolean saveResult;
    private final boolean simpleLogin;
    private final boolean makeTokenInvalidWhenAuthFail;

    LoginType(boolean saveResult, boolean simpleLogin, boolean makeTokenInvalidWhenAuthFail) {
        this.saveResult = saveResult;
        this.simpleLogin = simpleLogin;
        this.makeTokenInvalidWhenAuthFail = makeTokenInvalidWhenAuthFail;
    }

    /** The result replaces the stored login (cookies, account info) and is broadcast. */
    public boolean isSaveResult() {
        return saveResult;
    }

    /** The id takes part in simple login (kept in the account manager). */
    public boolean isSimpleLogin() {
        return simpleLogin;
    }

    /** A token issued by this request is saved for simple login. */
    public boolean isSaveSimpleToken() {
        return simpleLogin && this != GET_TOKEN_NOCOOKIE;
    }

    public boolean isMakeTokenInvalidWhenAuthFail() {
        return makeTokenInvalidWhenAuthFail;
    }

    public static LoginType fromString(String name) {
        for (LoginType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return NONE;
    }
}
