/*
 * Holds the Intent extra keys that the in-app web browser uses for its URL, its login mode and the
 * login result it passes back.
 */
package com.navercorp.nid.browser

internal class NidWebBrowserIntent {
    companion object {
        const val INAPP_URL = "LINK_URL_STRING"

        const val IS_FOR_LOGIN = "IS_FOR_LOGIN"

        const val IS_LOGIN_SUCCESS = "IS_LOGIN_SUCCESS"
        const val USER_AGENT = "USER_AGENT"
        const val LOGIN_ID = "LOGIN_ID"
        const val LOGIN_TYPE = "LOGIN_TYPE"
        /**
         * These three keys start with a space, which is part of the key, so they match only
         * through these constants.
         */
        const val RESULT_CODE = " RESULT_CODE"
        const val RESULT_TITLE = " RESULT_TITLE"
        const val RESULT_TEXT = " RESULT_TEXT"
    }
}
