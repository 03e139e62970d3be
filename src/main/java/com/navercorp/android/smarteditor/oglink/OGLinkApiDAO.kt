/*
 * Fetches Open Graph link data for a URL with two chained GET requests: a token request first,
 * then an oglink request that carries that token. The second call starts only from the first
 * call's success callback, and a failure in either goes to the same errorListener. The listener
 * gets null for an empty URL or for a result without OG tags.
 */
package com.navercorp.android.smarteditor.oglink

import com.android.volley.Request
import com.android.volley.Response
import com.naver.api.security.client.MACManager
import com.navercorp.android.smarteditor.SEConfigs
import com.navercorp.android.smarteditor.utils.SEApiUrl
import com.navercorp.android.smarteditor.volley.SEVolleyJsonRequest
import kotlin.jvm.JvmStatic
import java.net.URLEncoder

object OGLinkApiDAO {
    @JvmStatic
    fun getOGTag(
        targetUrl: String,
        listener: Response.Listener<OGLinkResult>,
        errorListener: Response.ErrorListener?
    ) {
        // url이 없는 경우 즉시 null을 반환한다.
        if (targetUrl.isEmpty()) {
            // Answered at once on the caller's thread, and no request is made.
            listener.onResponse(null)
            return
        }
        // token을 먼저 얻어야 한다.
        SEVolleyJsonRequest.request(
            Request.Method.GET,
            MACManager.getEncryptUrl(SEApiUrl.getProperty("seApiDomain") + "postMobileApp/npost2/editorToken.json?target_appcode=APP_CODE&user_id=" + SEConfigs.getInstance().userId),
            { r: SmartEditorTokenResponse ->
                SEVolleyJsonRequest.request(
                    Request.Method.GET,
                    MACManager.getEncryptUrl(SEApiUrl.getProperty("seApiDomain") + "editorMobileApps/editorPlatform/api/APP_CODE/v1/oglink?serviceId=post&url=" + URLEncoder.encode(targetUrl, "UTF-8")),
                    { result: OGLinkResultNew ->
                        listener.onResponse(result.oglink?.takeIf { it.hasOgTag })
                    },
                    errorListener,
                    null,
                    OGLinkResultNew::class.java,
                    10000,
                    "",
                    r.token
                )
            },
            errorListener,
            null,
            SmartEditorTokenResponse::class.java,
            10000,
            ""
        )
    }

}
