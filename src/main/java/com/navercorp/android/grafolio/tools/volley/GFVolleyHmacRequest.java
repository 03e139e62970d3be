/*
 * Signs request URLs. getUrl takes the URL with parameters from the parent class, passes it
 * through MACManager with the key read from the initializer's "gfmarket" property, and caches the
 * outcome.
 */
package com.navercorp.android.grafolio.tools.volley;

import com.android.volley.Response;
import com.naver.api.security.client.MACManager;
import com.naver.api.util.Type;
import com.navercorp.android.grafolio.GFInitializer;
import com.navercorp.android.grafolio.tools.GFLogger;

import org.apache.commons.lang3.StringUtils;

public abstract class GFVolleyHmacRequest<T> extends GFVolleyRequest<T> {

    public static final String TAG = GFVolleyHmacRequest.class.getSimpleName();

    /**
     * Caches the signed URL; once it is set, later changes to params no longer reach the URL.
     */
    public String encryptedUrl = null;

    public GFVolleyHmacRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        encryptedUrl = null;
    }

    @Override
    public String getUrl() {
        if (StringUtils.isNotBlank(encryptedUrl)) {
            return encryptedUrl;
        }
        String url = super.getUrl();
        // Takes a class-level lock, so signing calls from all requests run one at a time.
        synchronized (GFVolleyHmacRequest.class) {
            try {
                url = MACManager.getEncryptUrl(url, Type.KEY, GFInitializer.instance.properties.getProperty("gfmarket"));
            } catch (Exception e) {
                GFLogger.error(TAG, "encryptUrl, MACManager Error", e);
            }
        }
        encryptedUrl = url;
        GFLogger.debugFormat(TAG, false, "encryptedUrl : %s", encryptedUrl);
        return encryptedUrl;
    }
}
