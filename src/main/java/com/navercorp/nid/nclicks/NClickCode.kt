/*
 * Holds fixed click-event code strings, each built as a screen prefix, a dot and an action name,
 * with the prefixes modalsso, ssi, sso, log, len and modallog. As const vals they are inlined into
 * every caller at compile time, so a changed value only takes effect where callers are rebuilt.
 */
package com.navercorp.nid.nclicks

internal object NClickCode {
    // 간편로그인 팝업
    const val SIMPLE_LOGIN_MODAL_ID1 = "modalsso.ID1"
    const val SIMPLE_LOGIN_MODAL_ID2 = "modalsso.ID2"
    const val SIMPLE_LOGIN_MODAL_ID3 = "modalsso.ID3"
    const val SIMPLE_LOGIN_MODAL_MENU = "modalsso.kebabmenu"
    const val SIMPLE_LOGIN_MODAL_ADD_ID = "modalsso.newaccount"
    /**
     * The action acclistdel also appears under the ssi and sso prefixes, and only the prefix
     * separates these codes.
     */
    const val SIMPLE_LOGIN_MODAL_MENU_DELETE_TOKEN = "modalsso.acclistdel"

    const val SIMPLE_LOGIN_MODAL_DELETE_TOKEN_POPUP_POSITIVE = "modalsso.popaccdel"
    /**
     * The negative buttons use different actions, popcnl here and logoutpopcnl for the logout
     * popup, so they do not follow one pattern.
     */
    const val SIMPLE_LOGIN_MODAL_DELETE_TOKEN_POPUP_NEGATIVE = "modalsso.popcnl"

    const val SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_ONLY_LOGOUT = "modalsso.popsignout"
    const val SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_DELETE_TOKEN = "modalsso.popacclistdel"
    const val SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_POSITIVE = "modalsso.logoutpopconfirm"
    const val SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_NEGATIVE = "modalsso.logoutpopcnl"

    const val SIMPLE_LOGIN_MODAL_MENU_OTN = "modalsso.otncheck"
    const val SIMPLE_LOGIN_MODAL_MENU_SIGN_OUT = "modalsso.signout"

    /**
     * Despite the OTN_ name, this code carries the modalsso prefix, like the simple login popup
     * codes above.
     */
    const val OTN_MODAL_REFRESH = "modalsso.otnrefresh"


    // SSI
    const val SSI_ACCOUNT_LIST = "ssi.acclist"
    /**
     * The ssi codes repeat six of the sso action names below under a different prefix.
     */
    const val SSI_ACCOUNT_DELETE = "ssi.acclistdel"
    const val SSI_NEW_ACCOUNT = "ssi.newaccount"
    const val SSI_SIMPLE_ACCOUNT_DELETE_ACCEPT = "ssi.accdel"
    const val SSI_SIMPLE_ACCOUNT_DELETE_CANCEL = "ssi.canceldel"
    const val SSI_HELP = "ssi.help"


    const val SSO_SIGN_OUT = "sso.signout"
    const val SSO_ONE_TIME_NUMBER = "sso.otncheck"
    const val SSO_ACCOUNT_LIST = "sso.acclist"
    const val SSO_ACCOUNT_DELETE = "sso.acclistdel"
    const val SSO_NEW_ACCOUNT = "sso.newaccount"
    const val SSO_SIMPLE_ACCOUNT_DELETE_ACCEPT = "sso.accdel"
    const val SSO_SIMPLE_ACCOUNT_DELETE_CANCEL = "sso.canceldel"
    const val SSO_MORE = "sso.more"
    const val SSO_JOIN = "sso.join"
    const val SSO_NAVERCORP = "sso.navercorp"
    const val SSO_HELP = "sso.help"
    const val SSO_GO_BACK = "sso.goback"

    const val LOG_KEYBOARD_OPEN = "log.kbdopen"
    const val LOG_KEYBOARD_CLOSE = "log.kbdclose"
    const val LOG_KEYBOARD_SHOW_KOREAN = "log.character"
    const val LOG_KEYBOARD_SHOW_SYMBOL = "log.symbols"
    const val LOG_LOGIN_BUTTON = "log.login"
    const val LOG_SEARCH_ID = "log.searchid"
    const val LOG_SEARCH_PASSWORD = "log.searchpass"
    const val LOG_SIGN_UP = "log.signup"
    const val LOG_BACK_PRESS = "log.goback"
    /**
     * These two values, along with LOGIN_MODAL_INPUT_ID and LOGIN_MODAL_INPUT_PW, are the only
     * ones with uppercase letters.
     */
    const val LOG_INPUT_ID = "log.inputID"
    const val LOG_INPUT_PW = "log.inputPW"
    const val LEN_LOGIN_BUTTON = "len.login"
    const val LEN_SEARCH_ID = "len.searchid"
    const val LEN_SEARCH_PASSWORD = "len.searchpass"
    const val LEN_SIGN_UP = "len.signup"
    const val LEN_FACEBOOK = "len.fblogin"
    const val LEN_LINE = "len.linelogin"
    /**
     * These sso codes put modal inside the action instead of using the modalsso prefix, so they
     * differ from the similar SIMPLE_LOGIN_MODAL codes.
     */
    const val SSO_MODAL_ACCOUNT_LIST = "sso.modalacclist"
    const val SSO_MODAL_ACCOUNT_DELETE = "sso.modalacclistdel"
    const val SSO_MODAL_MORE = "sso.modalmore"
    const val SSO_MODAL_SIGN_OUT = "sso.modalsignout"
    const val SSO_MODAL_OTN = "sso.modalotncheck"
    const val SSO_MODAL_NEW_ACCOUNT = "sso.modalnewaccount"

    const val LOGIN_MODAL_MENU_OPEN = "modallog.menuopen"
    const val LOGIN_MODAL_SIGN_UP = "modallog.signup"
    const val LOGIN_MODAL_SEARCH_ID = "modallog.searchid"
    const val LOGIN_MODAL_SEARCH_PW = "modallog.searchpass"
    const val LOGIN_MODAL_INPUT_ID = "modallog.inputID"
    const val LOGIN_MODAL_INPUT_PW = "modallog.inputPW"
    const val LOGIN_MODAL_LOGIN_BUTTON = "modallog.login"
}
