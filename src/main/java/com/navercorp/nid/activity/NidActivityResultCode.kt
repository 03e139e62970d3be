package com.navercorp.nid.activity

/**
 * onActivityResult() 에서 사용하는 resultCode
 */
class NidActivityResultCode {

    companion object {
        /**
         * -1 and 0 equal Activity.RESULT_OK and RESULT_CANCELED, so a plain successful or
         * cancelled result maps to these codes.
         */
        @JvmField
        val COMMON_LOGIN = -1
        const val COMMON_CANCELED = 0

        /** 로그아웃 성공 코드 */
        @JvmField
        val COMMON_LOGOUT = 300

        /** naver sign modal webview 에서 사용하는 resultCode */
        const val MODAL_SUCCESS = 1001

        /**
         * Modal outcomes occupy 1001 to 1004 and must stay distinct.
         */
        const val MODAL_FAILURE = 1002
        const val MODAL_CANCEL = 1003
        const val MODAL_ERROR = 1004

        /** IdP 통합 로그인 관련 */
        const val idpWithoutMessage = 701

        /** 네아로 사용자 인증 실패시 resultCode */
        @JvmField
        val NID_WEB_VIEW_AUTH_FAIL = 500
        /**
         * IdP codes share the 700 range, with 700 for errors.
         */
        const val idpJoinSuccess = 710
        const val idpJoinNeedUpdate = 711
        const val idpUpdateSuccess = 720
        const val idpErrorOccurred = 700
    }
}
