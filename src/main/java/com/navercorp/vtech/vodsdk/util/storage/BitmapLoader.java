package com.navercorp.vtech.vodsdk.util.storage;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes one image from the assets or a file; closing it closes the stream. */
public final class BitmapLoader implements Closeable {

    public interface AssetOpener {
        BitmapLoader open(String path) throws IOException;
    }

    private final InputStream input;
    private Bitmap bitmap;

    private BitmapLoader(InputStream input) {
        this.input = input;
    }

    public static AssetOpener fromAssets(final AssetManager assetManager) {
        return path -> new BitmapLoader(assetManager.open(path));
    }

    public static BitmapLoader fromFile(String path) throws IOException {
        return new BitmapLoader(new FileInputStream(path));
    }

    /** Decodes the image on the first call; throws when it cannot be decoded. */
    public Bitmap getBitmap() throws IOException {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeStream(input);
            if (bitmap == null) {
                throw new IOException("cannot decode the image");
            }
        }
        return bitmap;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
