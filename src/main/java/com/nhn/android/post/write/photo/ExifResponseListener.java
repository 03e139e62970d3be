/*
 * Volley success callback for an EXIF lookup that only writes the received wrapper to the debug
 * log; the PhotoAttach passed in is stored but not read here.
 */
package com.nhn.android.post.write.photo;

import com.android.volley.Response;
import com.nhn.android.post.media.photoinfraexif.PhotoInfraExifResultWrapper;
import com.nhn.android.post.tools.Logger;
import com.nhn.android.post.write.attach.PhotoAttach;

public class ExifResponseListener implements Response.Listener<PhotoInfraExifResultWrapper> {
    public final PhotoAttach attach;

    public ExifResponseListener(PhotoAttach attach) {
        this.attach = attach;
    }

    @Override
    public void onResponse(PhotoInfraExifResultWrapper photoInfraExifResultWrapper) {
        Logger.debug("NdriveAttachHelper", "can't find exif from url" + photoInfraExifResultWrapper);
    }
}
