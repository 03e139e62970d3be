/*
 * A Volley ImageLoader cache that keeps one image in one file. Every key maps to the same path,
 * built from storageLocation and fileName, so both methods ignore cropUrl. getBitmap decodes that
 * file, and putBitmap overwrites it with a JPEG. If either path part is null, both methods do
 * nothing.
 */
package com.navercorp.android.smarteditor.volley;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageLoaderBitmapCache implements ImageLoader.ImageCache {
    private String storageLocation;
    private String fileName;

    public ImageLoaderBitmapCache(String storageLocation, String fileName) {
        this.storageLocation = storageLocation;
        this.fileName = fileName;
    }

    @Override
    public Bitmap getBitmap(String cropUrl) {
        // Without both path parts there is no file, so this reports a cache miss.
        if (storageLocation == null || fileName == null) {
            return null;
        }

        final File targetFile = new File(storageLocation, fileName);

        try {
            // Any decode failure becomes a cache miss rather than an exception inside Volley.
            return BitmapFactory.decodeFile(targetFile.getAbsolutePath());
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    @Override
    public void putBitmap(String cropUrl, Bitmap bitmap) {
        if (bitmap == null || storageLocation == null || fileName == null) {
            return;
        }

        final File destDir = new File(storageLocation);
        // Creates missing parent directories first, so the file can be opened for writing.
        destDir.mkdirs();
        final File destFile = new File(destDir + "/" + fileName);

        OutputStream os = null;
        try {
            destFile.createNewFile();
            os = new FileOutputStream(destFile);
            // Quality 100 is the highest JPEG quality, but the output is still lossy, and any
            // alpha channel is dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
