package com.navercorp.nid.activity

class NidActivityRequestCode {

    companion object {
        @JvmField
        val SIGN_IN = 400

        /** Add ID (social to naver) */
        @JvmField
        val ADD_ID = 128

        /** 네이버 웹뷰에서 아이디/비밀번호 찾기 액티비티 구동 */
        const val NID_WEB_VIEW = 2

        /** 네이버 웹뷰에서 회원 가입 액티비티 구동 */
        const val NID_JOIN_WEB_VIEW = 3

        /** OneTime Number: OTP or SMS */
        const val ONE_TIME_NUMBER_VIEW = 200

        // IdP 통합 로그인 관련
        const val idpLogin = 600
        /**
         * Provider codes sit just above idpLogin, from 601 to 603.
         */
        const val IDP_LOGIN_GOOGLE = 601
        const val IDP_LOGIN_LINE = 602
        const val IDP_LOGIN_FACEBOOK = 603

        /** 파일 선택 */
        const val FILE_CHOOSE = 1100
        const val FILE_CHOOSE_LOLLOPOP = 1101
    }
}
