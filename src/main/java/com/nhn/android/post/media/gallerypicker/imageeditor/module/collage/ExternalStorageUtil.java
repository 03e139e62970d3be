/*
 * Creates a directory and any missing parents, ignoring null paths and directories that already
 * exist.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import java.io.File;

public class ExternalStorageUtil {

	public static void makeDriectorys(final String path) {
        if (path == null) {
            return;
        }
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
