package com.navercorp.nid.activity

/**
 * Keys for Intent extras, grouped by flow. Sender and receiver match on these exact strings, so
 * changing a value breaks any reader of the old key.
 */
object NidActivityIntent {

    class NaverSign {
        companion object {
            const val FAILURE_MESSAGE = "intent_failure_message"

            const val ID = "intent_id"

            const val ID_NO = "intent_id_no"

            const val POST_DATA = "intent_post_data"

            const val URL = "intent_url"
            const val CERTIFICATE_TYPE = "intent_certificate_type"
            /**
             * Unlike its neighbours this key has no intent_ prefix; it is matched exactly as
             * written.
             */
            const val ALERT_TEMPLATE_ID = "alert_template_id"

            /**
             * WebView로 팝업을 열지, 네이티브로 액티비티를 열지에 따름
             */
            const val API_TYPE = "intent_api_type"

            const val IS_PUSH_NOTIFICATION = "intent_is_push_notification"

            const val SESSION_KEY = "intent_session_key"

            /**
             * NaverSignResponse를 처리하기 위해 필요한 메시지
             */
            const val RETURN_MESSAGE = "naver_sign_return_message"

            /**
             * NaverSignRequest를 처리하기 위해 필요한 메시지
             */
            const val METHOD_REQUEST = "naver_sign_method_request"

            /**
             * NaverSignMethodResponseDto instance's uniqueId
             */
            const val UNIQUE_ID = "naver_sign_unique_id"

            /**
             * naver sign api 인증 요청 시, post 응답 내에서 넘어온 txId.
             */
            const val TX_ID = "naver_sign_tx_id"
        }
    }


    class TwoStep {
        companion object {
            /**
             * Uses a two_step_ prefix, so it does not collide with NaverSign.ID_NO in the same
             * Intent.
             */
            const val ID_NO = "two_step_id_no"

            const val ACTION = "two_step_action"

            const val URL = "two_step_url"

            const val SESSION_TOKEN = "two_step_session_token"

            const val NAVER_ID = "two_step_naver_id"
        }
    }


    /**
     * These constants use lower-case names, but their values are upper-case strings.
     */
    class IDProvider {
        companion object {
            /** SNS IdP 로그인 인텐트에서 인증할 계정 ID 명칭 */
            const val id = "SNS_ID"

            /** SNS IdP 로그인 인텐트에서 SNS IdP 명칭 */
            const val name = "SNS_NAME"

            /** SNS IdP 로그인 인텐트에서 SNS IdP 인증 토큰 */
            const val token = "SNS_TOKEN"

            /** SNS IdP 로그인 인텐트에서 SNS IdP 인증 ID 토큰 (JWT 형식에 사용) */
            const val idToken = "SNS_ID_TOKEN"

            /** SNS IdP 로그인 인텐트에서 SNS IdP 인증 정보 획득 시 에러 메세지 */
            const val errorMessage = "SNS_ERRORMSG"
        }
    }

    class ModalView {
        companion object {
            const val type = "MODAL_VIEW_TYPE"
        }
    }

    class Login {
        companion object {
            const val IS_TOKEN_UPDATE = "is_token_update"

            /** ex) "A", "E", "B" ... */
            const val LOGIN_REFERRER = "login_referrer"

            const val CHECK_USERSTATUS = "check_userstatus"

            const val ERROR_MSG_TITLE = "error_msg_title"
            const val ERROR_MSG_TEXT = "error_msg_text"

            const val IS_AUTH_ONLY = "is_auth_only"

            const val IS_ID_FIELD_ENABLE = "is_id_field_enable"

            /** Default ID (potential Naver ID) */
            const val ID = "id"
        }
    }
}
