/*
 * Asks the media scanner to index one existing file by broadcasting its file URI; a null context,
 * a null file or a missing file does nothing.
 */
package com.nhn.android.post.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class BroadcastUtils {
    public static void registFileToDb(Context context, File file){

        if(context == null || file == null || !file.exists()) {
            return;
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri mediaPathUri = Uri.fromFile(file);
        mediaScanIntent.setData(mediaPathUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
