/*
 * Loads a table image from the assets into a GL texture, binds it on texture unit 1 on every draw
 * and passes u_Alpha, the strength with which the subclasses' fragment shaders blend the mapped
 * colour into the input. initWithGLContext must run on the GL thread before drawing. The texture
 * id in table[0] is the shared state: 0 means no table, and the draw then forces u_Alpha to 0.
 * destroy frees the texture and resets the id, so a later init loads it again.
 */
package com.nhn.android.videosdklib.processlib.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the filters that map colours through a table image from the assets (bound on texture
 * unit 1 as u_Texture1). Without its table the filter draws the colours unchanged.
 */
abstract class TableFilter extends BasicFilter {
    private static final String TAG = "TableFilter";

    private final Context context;
    private final String assetName;
    /**
     * One-slot array, as glGenTextures and glDeleteTextures need. Value 0 means no table is
     * loaded.
     */
    private final int[] table = new int[1];
    private int tableHandle;
    private int alphaHandle;

    TableFilter(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    protected void initWithGLContext() {
        super.initWithGLContext();
        // If the texture already exists, a repeated init keeps it and does not decode or upload
        // the asset again.
        if (table[0] != 0) {
            return;
        }
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(assetName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "table not found: " + assetName);
        }
        // If the asset is missing or cannot be decoded, table[0] stays 0 and the filter draws with
        // u_Alpha 0.
        if (bitmap == null) {
            return;
        }
        GLES20.glGenTextures(1, table, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, table[0]);
        // Linear filtering interpolates between neighbouring table texels. Clamp-to-edge keeps
        // lookups at coordinate 0 or 1 from wrapping to the opposite side of the table.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels have been uploaded into the texture, so the bitmap is no longer needed and is
        // recycled.
        bitmap.recycle();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // The table sampler's uniform name is the base texture uniform name with the suffix 1.
        tableHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTUREBASE + 1);
        alphaHandle = GLES20.glGetUniformLocation(programHandle, "u_Alpha");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // The table is bound after the base values are passed, so it lands on unit 1 and the
        // sampler is told to read unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, table[0]);
        GLES20.glUniform1i(tableHandle, 1);
        GLES20.glUniform1f(alphaHandle, table[0] == 0 ? 0f : alpha);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only a texture that was created is deleted. Resetting the id to 0 makes a second destroy
        // do nothing and lets the next init reload the table.
        if (table[0] != 0) {
            GLES20.glDeleteTextures(1, table, 0);
            table[0] = 0;
        }
    }
}
