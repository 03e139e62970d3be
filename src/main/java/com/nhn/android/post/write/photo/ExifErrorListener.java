/*
 * Volley error callback for an EXIF lookup: it always logs a debug note, then logs the error with
 * a stack trace when an error object was delivered.
 */
package com.nhn.android.post.write.photo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.tools.Logger;

public class ExifErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug("NdriveAttachHelper", "can't find exif from url");


        if (volleyError != null && volleyError.fillInStackTrace() != null) {
            Logger.logError("NdriveAttachHelper", "error while find exif", volleyError.fillInStackTrace(), false);
        }
    }
}
