/*
 * Wraps one OpenGL texture, an optional framebuffer targeting it and a vertex buffer, all obtained
 * through the VfxContext's resource manager, together with the vertex and texture matrices used to
 * draw it. The many create overloads fill in defaults such as the "quad" template, GL_TEXTURE_2D,
 * linear filtering, clamp-to-edge, RGBA bytes and -1 sizes or row indices, then funnel into a few
 * full versions that request resources and set ownership flags. release detaches the texture,
 * hands managed resources back and nulls every reference, after which bind and handle calls only
 * log errors. Time enters through setTimestamp in nanoseconds, and tick runs onTick, which
 * subclasses override to animate.
 */
package com.navercorp.android.vfx.lib.sprite;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxFBuffer;
import com.navercorp.android.vfx.lib.resource.VfxTexture;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;

import java.nio.Buffer;

public class VfxSprite {
    /**
     * Identity matrix, the default for both the vertex and the texture matrix.
     */
    public static final float[] eyeMat = {
            1.f, 0.f, 0.f, 0.f,
            0.f, 1.f, 0.f, 0.f,
            0.f, 0.f, 1.f, 0.f,
            0.f, 0.f, 0.f, 1.f
    };
    /**
     * Read column-major, as OpenGL matrices are, this maps texture coordinate (u, v) to (u, 1 -
     * v), a vertical flip; for example v = 0.25 becomes 0.75.
     */
    public static final float[] vFlipTextureMat = {
            1.f, 0.f, 0.f, 0.f,
            0.f, -1.f, 0.f, 0.f,
            0.f, 0.f, 1.f, 0.f,
            0.f, 1.f, 0.f, 1.f
    };
    /**
     * Negates x, mirroring vertices left to right.
     */
    public static final float[] hFlipVertexMat = {
            -1.f, 0.f, 0.f, 0.f,
            0.f, 1.f, 0.f, 0.f,
            0.f, 0.f, 1.f, 0.f,
            0.f, 0.f, 0.f, 1.f
    };
    /**
     * Negates both x and y, which turns the quad by 180 degrees.
     */
    public static final float[] dFlipVertexMat = {
            -1.f, 0.f, 0.f, 0.f,
            0.f, -1.f, 0.f, 0.f,
            0.f, 0.f, 1.f, 0.f,
            0.f, 0.f, 0.f, 1.f
    };
    protected VfxContext mVfxContext;
    /**
     * Both timestamps are nanoseconds and stay -1 until setTimestamp is first called.
     */
    protected long mPrevTimestamp = -1L;
    protected long mTimestamp = -1L;
    /**
     * When a flag is true, release hands that resource back to its manager; only the create that
     * wraps a caller's texture handle sets the texture flag to false.
     */
    private boolean mIsResourceManagerTexture = true;
    private boolean mIsResourceManagerFBuffer = true;
    private boolean mIsResourceManagerVBuffer = true;
    protected VfxTexture mTexture = null;
    protected VfxFBuffer mFBuffer = null;
    protected VfxVBuffer mVBuffer = null;
    private float[] mVertexMatrix = eyeMat;
    /**
     * Both matrices start as the same shared eyeMat array; the setters store whatever array they
     * get rather than a copy, so later changes to that array change the sprite.
     */
    private float[] mTextureMatrix = mVertexMatrix;

    public VfxSprite() {
    }

    /**
     * @param textureHandle                This texture handle MUST be invalidated by user.
     */
    public void create(final VfxContext vfxContext, final int textureHandle, final int textureWidth, final int textureHeight, final boolean createFramebufferByTemplate, final String vbufferTemplate) {
        create(vfxContext, textureHandle, textureWidth, textureHeight, GLES20.GL_TEXTURE_2D, createFramebufferByTemplate, vbufferTemplate);
    }

    public void create(final VfxContext vfxContext, final int textureHandle, final boolean createFramebufferByTemplate, final String vbufferTemplate) {
        create(vfxContext, textureHandle, -1, -1, createFramebufferByTemplate, vbufferTemplate);
    }

    public void create(final VfxContext vfxContext, final int textureHandle, final int textureWidth, final int textureHeight, final int textureTarget, final boolean createFramebufferByTemplate, final String vbufferTemplate) {
        create(vfxContext, textureHandle, textureWidth, textureHeight, textureTarget, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, createFramebufferByTemplate, vbufferTemplate);
    }

    /**
     * @param textureHandle                This texture handle MUST be invalidated by user.
     */
    public void create(final VfxContext vfxContext, final int textureHandle, final int textureWidth, final int textureHeight, final int textureTarget, final int textureFormat, final int textureType, final boolean createFramebufferByTemplate, final String vbufferTemplate) {
        create(vfxContext, textureHandle, textureWidth, textureHeight, textureTarget, textureFormat, textureType, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, createFramebufferByTemplate, vbufferTemplate);
    }

    /**
     * @param textureHandle                This texture handle MUST be invalidated by user.
     */
    public void create(final VfxContext vfxContext, final int textureHandle, final int textureWidth, final int textureHeight, final int textureTarget, final int textureFormat, final int textureType, final int minFilter, final int magFilter, final int wrapS, final int wrapT, final boolean createFramebufferByTemplate, final String vbufferTemplate) {
        // The handle is wrapped in a fresh VfxTexture instead of being requested from the texture
        // manager, which is why mIsResourceManagerTexture ends false and release never returns
        // this texture.
        mVfxContext = vfxContext;
        mTexture = new VfxTexture();
        mTexture.setWidth(textureWidth);
        mTexture.setHeight(textureHeight);
        mTexture.setHandle(textureHandle);
        mTexture.setTarget(textureTarget);
        mTexture.setTextureFormat(textureFormat);
        mTexture.setTextureType(textureType);
        mTexture.setMinFilter(minFilter);
        mTexture.setMagFilter(magFilter);
        mTexture.setWrapS(wrapS);
        mTexture.setWrapT(wrapT);

        // A framebuffer is requested and the texture attached only when
        // createFramebufferByTemplate is false; otherwise no framebuffer is made here, and on a
        // new sprite the framebuffer methods then only log errors.
        if (!createFramebufferByTemplate) {
            mFBuffer = mVfxContext.getResourceManager().getFBufferManager().requestFBuffer(true);
            mFBuffer.attachTexture(mTexture);
        }
        mVBuffer = mVfxContext.getResourceManager().getVBufferManager().requestVBuffer(vbufferTemplate, true);
        mIsResourceManagerTexture = false;
        // The framebuffer flag is set even when no framebuffer was made; release checks for null
        // before returning it.
        mIsResourceManagerFBuffer = true;
        mIsResourceManagerVBuffer = true;
    }

    public void create(final VfxContext vfxContext, final int textureHandle) {
        create(vfxContext, textureHandle, "quad");
    }

    public void create(final VfxContext vfxContext, final int textureHandle, final String vbufferTemplate) {
        mVfxContext = vfxContext;
        // This path makes no framebuffer, so bindFramebuffer, readData and clear find mFBuffer
        // missing on a new sprite.
        mTexture = mVfxContext.getResourceManager().getTextureManager().requestTexture(textureHandle, true);
        mVBuffer = mVfxContext.getResourceManager().getVBufferManager().requestVBuffer(vbufferTemplate, true);
        mIsResourceManagerTexture = true;
        mIsResourceManagerFBuffer = true;
        mIsResourceManagerVBuffer = true;
    }

    public void create(final VfxContext vfxContext, final Bitmap bitmap, final boolean createFramebufferByTemplate) {
        create(vfxContext, bitmap, createFramebufferByTemplate, "quad");
    }

    public void create(final VfxContext vfxContext, final Bitmap bitmap, final boolean createFramebufferByTemplate, final String vbufferTemplate) {
        mVfxContext = vfxContext;
        // Unlike the handle-based overloads, the texture comes from the manager, so release
        // returns it.
        mTexture = mVfxContext.getResourceManager().getTextureManager().requestTexture(bitmap, true);
        if (!createFramebufferByTemplate) {
            mFBuffer = mVfxContext.getResourceManager().getFBufferManager().requestFBuffer(true);
            mFBuffer.attachTexture(mTexture);
        }
        mVBuffer = mVfxContext.getResourceManager().getVBufferManager().requestVBuffer(vbufferTemplate, true);
        mIsResourceManagerTexture = true;
        mIsResourceManagerFBuffer = true;
        mIsResourceManagerVBuffer = true;
    }

    public void create(final VfxContext vfxContext, final int textureWidth, final int textureHeight) {
        create(vfxContext, textureWidth, textureHeight, "quad");
    }

    /**
     * This buffer IS NOT initialized automatically.
     */
    public void create(final VfxContext vfxContext, final int textureWidth, final int textureHeight, final String vbufferTemplate) {
        create(vfxContext, textureWidth, textureHeight, GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, vbufferTemplate);
    }

    public void create(final VfxContext vfxContext, final int textureWidth, final int textureHeight, final int textureTarget, final int minFilter, final int magFilter, final int wrapS, final int wrapT, final String vbufferTemplate) {
        mVfxContext = vfxContext;
        // Allocates an empty texture of the given size with a framebuffer attached, so the sprite
        // can be rendered into; clear can fill it with a solid color.
        mTexture = mVfxContext.getResourceManager().getTextureManager().requestTexture(textureWidth, textureHeight, textureTarget, minFilter, magFilter, wrapS, wrapT, true);
        mFBuffer = mVfxContext.getResourceManager().getFBufferManager().requestFBuffer(true);
        mFBuffer.attachTexture(mTexture);
        mVBuffer = mVfxContext.getResourceManager().getVBufferManager().requestVBuffer(vbufferTemplate, true);
        mIsResourceManagerTexture = true;
        mIsResourceManagerFBuffer = true;
        mIsResourceManagerVBuffer = true;
    }

    public void create(final VfxContext vfxContext, final String filepath) {
        create(vfxContext, filepath, "quad");
    }

    public void create(final VfxContext vfxContext, final String filepath, final String vbufferTemplate) {
        create(vfxContext, filepath, vbufferTemplate, -1, -1);
    }

    public void create(final VfxContext vfxContext, final String filepath, final String vbufferTemplate, final int firstRowIndex, final int secondRowIndex) {
        mVfxContext = vfxContext;
        // The row indices arrive as -1 from the shorter overloads and are passed to the texture
        // manager unchanged.
        mTexture = mVfxContext.getResourceManager().getTextureManager().requestTexture(filepath, firstRowIndex, secondRowIndex, false, true);
        mFBuffer = mVfxContext.getResourceManager().getFBufferManager().requestFBuffer(true);
        mFBuffer.attachTexture(mTexture);
        mVBuffer = mVfxContext.getResourceManager().getVBufferManager().requestVBuffer(vbufferTemplate, true);
        mIsResourceManagerTexture = true;
        mIsResourceManagerFBuffer = true;
        mIsResourceManagerVBuffer = true;
    }

    public void create(final VfxContext vfxContext, final AssetManager assets, final String filepath) {
        create(vfxContext, assets, filepath, "quad", -1, -1);
    }

    public void create(final VfxContext vfxContext, final AssetManager assets, final String filepath, final String template) {
        create(vfxContext, assets, filepath, template, -1, -1);
    }

    public void create(final VfxContext vfxContext, final AssetManager assets, final String filepath, final String template, final int firstRowIndex, final int secondRowIndex) {
        mVfxContext = vfxContext;
        mTexture = mVfxContext.getResourceManager().getTextureManager().requestTexture(assets, filepath, firstRowIndex, secondRowIndex, false, true);
        mFBuffer = mVfxContext.getResourceManager().getFBufferManager().requestFBuffer(true);
        mFBuffer.attachTexture(mTexture);
        mVBuffer = mVfxContext.getResourceManager().getVBufferManager().requestVBuffer(template, true);
        mIsResourceManagerTexture = true;
        mIsResourceManagerFBuffer = true;
        mIsResourceManagerVBuffer = true;
    }

    public void bindTexture() {
        // The null check comes first because release nulls mTexture; a texture that exists but is
        // not created is logged by its handle and left unbound.
        if (mTexture == null) {
            // NOTE: Do not reuse released VfxSprite.
            Log.e("Vfx", "Texture is null.");
            return;
        }

        if (mTexture.isCreated()) {
            mTexture.bind();
        } else {
            Log.e("Vfx", "Failed to bind texture (" + mTexture.getHandle() + ").");
        }
    }

    public void unbindTexture() {
        if (mTexture == null) {
            // NOTE: Do not reuse released VfxSprite.
            Log.e("Vfx", "Texture is null.");
            return;
        }

        if (mTexture.isCreated()) {
            mTexture.unbind();
        } else {
            Log.e("Vfx", "Failed to unbind texture (" + mTexture.getHandle() + ").");
        }
    }

    public void bindFramebuffer() {
        // Same pattern as bindTexture: a null framebuffer is only logged, and an uncreated one is
        // logged by handle without binding.
        if (mFBuffer == null) {
            // NOTE: Do not reuse released VfxSprite.
            Log.e("Vfx", "FBO is null.");
            return;
        }

        if (mFBuffer.isCreated()) {
            mFBuffer.bind();
        } else {
            Log.e("Vfx", "Failed to bind framebuffer (" + mFBuffer.getHandle() + ").");
        }
    }

    public void unbindFramebuffer() {
        if (mFBuffer == null) {
            // NOTE: Do not reuse released VfxSprite.
            Log.e("Vfx", "FBO is null.");
            return;
        }

        if (mFBuffer.isCreated()) {
            mFBuffer.unbind();
        } else {
            Log.e("Vfx", "Failed to unbind framebuffer (" + mFBuffer.getHandle() + ").");
        }
    }

    public boolean isFramebufferCreated() {
        return mFBuffer != null && mFBuffer.isCreated();
    }

    public boolean isTextureCreated() {
        return mTexture != null && mTexture.isCreated();
    }

    /**
     * A sprite counts as created when its texture or its framebuffer is created; both are not
     * required.
     */
    public boolean isCreated() {
        return isTextureCreated() || isFramebufferCreated();
    }

    /**
     * The region spans the whole texture from (0, 0): a 256 by 128 texture gives Rect(0, 0, 256,
     * 128). It is null when the texture is missing or not created.
     */
    public Rect getRoi() {
        if (isTextureCreated()) {
            return new Rect(0, 0, mTexture.getWidth(), mTexture.getHeight());
        }
        return null;
    }

    /**
     * Returns -1 as the error value after logging when there is no created texture;
     * getFBufferHandle does the same for the framebuffer.
     */
    public int getTextureHandle() {
        if (mTexture != null && mTexture.isCreated()) {
            return mTexture.getHandle();
        } else {
            Log.e("Vfx", "Texture is not created.");
            return -1;
        }
    }

    public int getFBufferHandle() {
        if (mFBuffer != null && mFBuffer.isCreated()) {
            return mFBuffer.getHandle();
        } else {
            Log.e("Vfx", "Framebuffer is not created.");
            return -1;
        }
    }

    public void release() {
        // Detaching happens only while both the texture and the framebuffer are still created, and
        // it comes before either is handed back.
        if (mTexture != null && mFBuffer != null) {
            if (mTexture.isCreated() && mFBuffer.isCreated()) {
                mFBuffer.detachTexture(mTexture);
            }
        }
        // Only resources obtained from managers are returned; a texture wrapped around a caller's
        // handle is simply dropped.
        if (mIsResourceManagerTexture && mTexture != null) {
            mVfxContext.getResourceManager().getTextureManager().returnTexture(mTexture);
        }
        if (mIsResourceManagerFBuffer && mFBuffer != null) {
            mVfxContext.getResourceManager().getFBufferManager().returnFBuffer(mFBuffer);
        }
        if (mIsResourceManagerVBuffer && mVBuffer != null) {
            mVfxContext.getResourceManager().getVBufferManager().returnVBuffer(mVBuffer);
        }
        // With every reference, including mVfxContext, set to null, a second release passes all
        // the checks above and does nothing.
        mTexture = null;
        mFBuffer = null;
        mVBuffer = null;
        mVfxContext = null;
    }

    public int getWidth() {
        int width = -1;
        // A null mTexture throws inside the try; the exception is caught and printed, so -1 comes
        // back before create or after release. getHeight works the same way.
        try {
            width = mTexture.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public int getHeight() {
        int height = -1;
        try {
            height = mTexture.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public void readData(final Buffer buffer) {
        // Reads the full width by height area as RGBA bytes from the framebuffer, so buffer needs
        // width * height * 4 bytes; for example, 64 by 32 needs 8192. The framebuffer is bound
        // only for the read.
        if (isFramebufferCreated()) {
            mFBuffer.bind();
            GLES20.glReadPixels(0, 0, getWidth(), getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            mFBuffer.unbind();
        } else {
            Log.e("Vfx", "Framebuffer is not created.");
        }
    }

    public void updateData(final Buffer buffer) {
        // Replaces the whole level-0 image with the buffer's contents in the texture's own format
        // and type, so buffer must hold width by height pixels in that layout.
        if (isTextureCreated()) {
            mTexture.bind();
            GLES20.glTexSubImage2D(
                    mTexture.getTarget(),
                    0,
                    0,
                    0,
                    mTexture.getWidth(),
                    mTexture.getHeight(),
                    getTexture().getTextureFormat(),
                    getTexture().getTextureType(),
                    buffer);
            mTexture.unbind();
        } else {
            Log.e("Vfx", "Texture is not created.");
        }
    }

    public void clear(float r, float g, float b, float a) {
        GLES20.glClearColor(r, g, b, a);
        bindFramebuffer();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        unbindFramebuffer();
        // The clear color is put back to opaque black afterwards, so later glClear calls elsewhere
        // use that color rather than r, g, b, a.
        GLES20.glClearColor(0.f, 0f, 0f, 1.f);
    }

    public long getDeltaTimeMillis() {
        // Integer division truncates to whole milliseconds: a gap of 16,700,000 ns gives 16. Right
        // after the first setTimestamp both values are equal, so the result is 0.
        return Math.abs(mTimestamp - mPrevTimestamp) / 1000000;
    }

    public void tick() {
        // The base onTick does nothing; subclasses override it and read the timestamp last passed
        // to setTimestamp.
        onTick();
    }

    public VfxFBuffer getFBuffer() {
        return mFBuffer;
    }


    public void setVertexMatrix(final float[] mat) {
        // Passing one of the static matrices shares that array with every other sprite that uses
        // it.
        mVertexMatrix = mat;
    }

    public float[] getVertexMatrix() {
        return mVertexMatrix;
    }


    public void setTextureMatrix(final float[] mat) {
        mTextureMatrix = mat;
    }

    public float[] getTextureMatrix() {
        return mTextureMatrix;
    }

    public VfxTexture getTexture() {
        return mTexture;
    }

    public VfxVBuffer getVbuffer() {
        return mVBuffer;
    }

    /**
     * Hook for per-tick work; VfxAnimatedSprite calls super.onTick before its own frame logic.
     */
    protected void onTick() {
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * @param timestamp ns scale
     */
    public void setTimestamp(long timestamp) {
        // The first timestamp seeds mPrevTimestamp; later calls move the previous mTimestamp into it.
        mPrevTimestamp = mTimestamp < 0 ? timestamp : mTimestamp;
        mTimestamp = timestamp;
    }
}
