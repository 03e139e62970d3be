/*
 * Reads a whole shader asset into a string in 4 KB chunks and decodes it as UTF-8; any IOException
 * becomes an IllegalArgumentException naming the path, not a null result.
 */
package com.navercorp.android.vgx.lib.loader;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ShaderSourceLoader {
    public static String loadFromAsset(AssetManager assetManager, String path) {
        try (InputStream in = assetManager.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("could not read shader asset : " + path, e);
        }
    }
}
