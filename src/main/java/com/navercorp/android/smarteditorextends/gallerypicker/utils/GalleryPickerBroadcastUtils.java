/*
 * Asks the media scanner to index one existing file by broadcasting a scan request for its file
 * URI; a null argument or a missing file does nothing.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class GalleryPickerBroadcastUtils {
    public static void registFileToDb(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        if (file.exists()) {
            Intent broadCastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            context.sendBroadcast(broadCastIntent);
        }
    }
}
