/*
 * Decodes in two passes: the first reads only the image bounds, and the second decodes as
 * ARGB_8888 with the sample size chosen by options. decodeAsset opens the asset twice because the
 * bounds pass consumes the stream, and it returns null on IOException.
 */
package com.navercorp.android.vgx.lib.loader;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes images, subsampled to fit within the given size. */
public class BitmapLoader2 {
    public static Bitmap decodeAsset(AssetManager assetManager, String path, int maxWidth, int maxHeight) {
        try (InputStream in = assetManager.open(path)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, bounds);
            try (InputStream in2 = assetManager.open(path)) {
                return BitmapFactory.decodeStream(in2, null, options(bounds, maxWidth, maxHeight));
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return BitmapFactory.decodeFile(path, options(bounds, maxWidth, maxHeight));
    }

    private static BitmapFactory.Options options(BitmapFactory.Options bounds, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Doubles the sample size until both divided dimensions fit. For 4000 x 3000 into 1920 x
        // 1080 it tries 1 (4000 too wide), then 2 (2000 too wide), then 4 (1000 x 750 fits),
        // giving 4.
        while (bounds.outWidth / opts.inSampleSize > maxWidth || bounds.outHeight / opts.inSampleSize > maxHeight) {
            opts.inSampleSize *= 2;
        }
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return opts;
    }
}
