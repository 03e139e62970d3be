package com.navercorp.android.grafolio.sticker.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.grafolio.tools.GFLogger;

/**
 * Only logs a failed sticker list request. No tabs are built for it.
 */
public final class GFStickerPackListDao$2 implements Response.ErrorListener {

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        String stickerListUrl = GFStickerPackListDao.stickerListUrl;
        GFLogger.warn("GFStickerPackListDao", volleyError.getMessage());
    }
}
