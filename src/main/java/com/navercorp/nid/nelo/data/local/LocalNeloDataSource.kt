package com.navercorp.nid.nelo.data.local

import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.nelo.base.LoginInfoService

/** The fields every log line carries: SDK version and the signed-in user. */
class LocalNeloDataSource(private val loginInfoService: LoginInfoService?) {
    fun fields(level: String, message: String): Map<String, String?> = mapOf(
        "level" to level,
        "body" to message,
        "sdkVersion" to NaverLoginSdk.version,
        "userId" to loginInfoService?.id(),
        "idNo" to loginInfoService?.idNo(),
    )
}
