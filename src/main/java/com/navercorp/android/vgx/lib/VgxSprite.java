/*
 * Bundles what one drawable image needs: a texture and a vertex buffer from the resource manager,
 * a region of interest, and vertex and texture matrices that start as identity. Every create
 * overload sets resourceManager and texture, then setup records the size and fetches the vertex
 * buffer by template name. Only the size-based overload also takes a framebuffer and attaches the
 * texture to it, so only those sprites can be drawn into. release hands each resource back to its
 * manager and nulls the fields, after which the bind and unbind methods throw
 * NullPointerException.
 */
package com.navercorp.android.vgx.lib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.navercorp.android.vgx.lib.gl.FrameBuffer2;
import com.navercorp.android.vgx.lib.gl.Texture2;
import com.navercorp.android.vgx.lib.gl.VertexBuffer;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.nio.ByteBuffer;

/** A texture with an optional framebuffer to draw into, the quad that shows it and its matrices. */
public class VgxSprite {
    private VgxResourceManager resourceManager;
    private Texture2 texture;
    private FrameBuffer2 framebuffer;
    private VertexBuffer vbuffer;
    private int width;
    private int height;
    /**
     * Covers the whole sprite after setup and is emptied by release; getRoi hands out this same
     * Rect, so a caller's edits change the sprite's region.
     */
    private final Rect roi = new Rect();
    /**
     * Not final because setVertexMatrix stores the caller's array itself, so later changes the
     * caller makes to that array show here.
     */
    private float[] vertexMatrix = new float[16];
    private final float[] textureMatrix = new float[16];

    public VgxSprite() {
        Matrix.setIdentityM(vertexMatrix, 0);
        Matrix.setIdentityM(textureMatrix, 0);
    }

    public void create(VgxResourceManager rm, int width, int height) {
        create(rm, width, height, GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, "quad");
    }

    public void create(VgxResourceManager rm, int width, int height, int target, int minFilter, int magFilter,
                       int wrapS, int wrapT, String vbufferTemplate) {
        resourceManager = rm;
        texture = rm.getTextureManager().obtainTexture(target, minFilter, magFilter, wrapS, wrapT, false);
        // With null pixels Texture2.setData takes its glTexImage2D branch, which allocates width x
        // height storage with undefined contents to render into.
        texture.setData(width, height, null);
        framebuffer = rm.getFBufferManager().obtainDefaultFrameBuffer(false);
        // Puts the texture at colour attachment 0, so drawing while bindFramebuffer is in effect
        // writes into the texture.
        framebuffer.attachTexture(texture);
        setup(width, height, vbufferTemplate);
    }

    public void create(VgxResourceManager rm, String filePath) {
        resourceManager = rm;
        texture = rm.getTextureManager().obtainTexture(filePath, false);
        setup(texture.getWidth(), texture.getHeight(), "quad");
    }

    public void create(VgxResourceManager rm, String assetDirPath, String assetName) {
        // Plain concatenation, so assetDirPath must end with its own separator: "filters/" +
        // "a.png" gives "filters/a.png", but "filters" gives "filtersa.png".
        create(rm, rm.getTextureManager().getAssetManager(), assetDirPath + assetName);
    }

    public void create(VgxResourceManager rm, AssetManager assetManager, String assetName) {
        resourceManager = rm;
        texture = rm.getTextureManager().obtainTexture(assetManager, assetName, false);
        setup(texture.getWidth(), texture.getHeight(), "quad");
    }

    public void create(VgxResourceManager rm, Bitmap bitmap, boolean recycle) {
        resourceManager = rm;
        texture = rm.getTextureManager().obtainTexture(bitmap, false);
        // The bitmap is recycled only after obtainTexture returns, so the caller must not use it
        // again when recycle is true.
        if (recycle) {
            bitmap.recycle();
        }
        setup(texture.getWidth(), texture.getHeight(), "quad");
    }

    private void setup(int width, int height, String vbufferTemplate) {
        this.width = width;
        this.height = height;
        roi.set(0, 0, width, height);
        vbuffer = resourceManager.getVBufferManager().obtainVertexBuffer(vbufferTemplate, false);
    }

    /** Uploads width * height RGBA pixels. */
    public void updateData(ByteBuffer pixels) {
        // The size matches the texture's, so a non-null buffer takes the glTexSubImage2D path; it
        // needs width * height * 4 bytes, for example 1,228,800 bytes for 640 x 480.
        texture.setData(width, height, pixels);
    }

    public void release() {
        if (resourceManager != null) {
            if (texture != null) resourceManager.getTextureManager().releaseTexture(texture);
            if (framebuffer != null) resourceManager.getFBufferManager().releaseFrameBuffer(framebuffer);
            if (vbuffer != null) resourceManager.getVBufferManager().releaseVertexBuffer(vbuffer);
        }
        texture = null;
        framebuffer = null;
        vbuffer = null;
        resourceManager = null;
        width = 0;
        height = 0;
        roi.setEmpty();
    }

    public boolean isCreated() {
        return isTextureCreated();
    }

    public boolean isTextureCreated() {
        return texture != null && texture.isCreated();
    }

    public boolean isFramebufferCreated() {
        return framebuffer != null && framebuffer.isCreated();
    }

    public void bindTexture() {
        texture.bind();
    }

    public void unbindTexture() {
        texture.unbind();
    }

    public void bindFramebuffer() {
        framebuffer.bind();
    }

    public void unbindFramebuffer() {
        framebuffer.unbind();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rect getRoi() {
        return roi;
    }

    public VertexBuffer getVbuffer() {
        return vbuffer;
    }

    public float[] getVertexMatrix() {
        return vertexMatrix;
    }

    public void setVertexMatrix(float[] matrix) {
        vertexMatrix = matrix;
    }

    public float[] getTextureMatrix() {
        return textureMatrix;
    }
}
