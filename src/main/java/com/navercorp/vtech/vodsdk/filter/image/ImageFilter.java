/*
 * Draws one still bitmap. The pixels are copied at construction, uploaded once as a 2D texture
 * during initialize, and drawn with an identity texture matrix through a shader program.
 */
package com.navercorp.vtech.vodsdk.filter.image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.navercorp.vtech.vodsdk.gles.ShaderProgram;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

public class ImageFilter extends FrameFilter {

    private static final String TAG = "a";

    private final Matrix texMatrix = Matrix.identity();
    private AssetManager assetManager;
    private Bitmap bitmap;
    private ShaderProgram program;
    private Texture texture;

    ImageFilter(AssetManager assetManager, Bitmap bitmap, FrameRenderer renderer) {
        super(renderer);
        this.assetManager = assetManager;
        // The private immutable copy lets the caller recycle its own bitmap right after
        // construction, as buildFromFile does.
        this.bitmap = bitmap.copy(bitmap.getConfig(), false);
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        super.initialize(currentFb);
        // initialize can run only once per instance, because the bitmap is recycled and cleared
        // right after the upload.
        texture = Texture.create(this.bitmap);
        bitmap.recycle();
        bitmap = null;
        program = new ShaderProgram(assetManager, Texture.Type.TEXTURE_2D);
    }

    @Override
    protected void draw(Matrix mvpMatrix, ImageRect imageRect, float opacity) {
        program.draw(mvpMatrix, imageRect.getVertexBuffer(), 0, imageRect.getVertexCount(), imageRect.getCoordsPerVertex(),
                imageRect.getVertexStride(), texMatrix, imageRect.getTexCoordBuffer(), texture, imageRect.getTexCoordStride(),
                opacity);
    }

    @Override
    protected void release() {
        // draw is valid only between initialize and release, since both GL objects are null after
        // this.
        program.release();
        texture.release();
        program = null;
        texture = null;
    }
}
