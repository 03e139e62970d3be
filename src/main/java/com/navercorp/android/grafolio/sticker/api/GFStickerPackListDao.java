/*
 * Holds the sticker-list URL read from GFurl.properties and a Volley error listener that logs
 * request errors as warnings under the tag GFStickerPackListDao.
 */
package com.navercorp.android.grafolio.sticker.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.grafolio.tools.GFLogger;
import com.navercorp.android.grafolio.tools.GrafolioUrl;

import org.apache.commons.lang3.StringUtils;

public class GFStickerPackListDao {

    public final static String stickerListUrl;

    static {
        // load() is called directly so the properties are read before the lookup; it returns at
        // once if they are already loaded. A missing key gives null, and trim keeps it null.
        GrafolioUrl.load();
        stickerListUrl = StringUtils.trim(GrafolioUrl.properties.getProperty("stickerList"));
    }

    public interface Listener {

    }

    public static final class LoggingErrorListener implements Response.ErrorListener {

        @Override // com.android.volley.Response.ErrorListener
        public void onErrorResponse(VolleyError volleyError) {
            String stickerListUrl = GFStickerPackListDao.stickerListUrl;
            // GFLogger.warn logs a fixed placeholder text when the error has no message.
            GFLogger.warn("GFStickerPackListDao", volleyError.getMessage());
        }
    }
}
