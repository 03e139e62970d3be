package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxProgram;
import com.navercorp.android.vfx.lib.resource.VfxShader;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * Single-pass filter that draws texture 0 of bindTextureInfo through one shader program.
 * Subclasses add uniforms and extra textures through onCreate, onPreDrawArrays, onPostDrawArrays
 * and onRelease.
 */
public class VfxFilter extends VfxBaseFilter {
    /**
     * Element 0 is the key and element 1 is the GLSL source. Both shader arrays are passed as they
     * are to the shader manager.
     */
    public static final String[] DEFAULT_VERTEX_SHADER_SOURCE = {"DEFAULT_VERTEX_SHADER",
                    "attribute vec4 aVertexPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = aVertexPosition;\n" +
                    "    vTextureCoord = aTextureCoord.xy;\n" +
                    "}"};
    public static final String[] DEFAULT_FRAGMENT_SHADER_SOURCE = {"DEFAULT_FRAGMENT_SHADER",
                    "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform sampler2D uSampler0;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(uSampler0, vTextureCoord);\n" +
                    "}"};

    private int mImageLocation;
    private int mVertexCoordLocation;
    private int mTextureCoordLocation;
    private VfxProgram mProgram;
    private int mTextureCount;
    private VfxShader mVertexShader;
    private VfxShader mFragShader;

    public VfxFilter() {
        mFilterName = "Filter";
        mProgram = null;
        mVertexShader = null;
        mFragShader = null;
        mVfxContext = null;
    }

    @Override
    public void create(VfxContext vfxContext) {
        create(vfxContext, DEFAULT_VERTEX_SHADER_SOURCE, DEFAULT_FRAGMENT_SHADER_SOURCE);
    }

    /**
     * Creates the shaders and the program from the given sources with all request flags set.
     * @param vfxContext        current VFX Context.
     * @param vertexShader      Key and source of the vertex shader.
     * @param fragShader        Key and source of the fragment shader.
     */
    protected void create(VfxContext vfxContext, String[] vertexShader, String[] fragShader) {
        create(vfxContext, vertexShader, fragShader, true, true, true, true);
    }

    /**
     * Requests the shaders and the program from the resource manager.
     * @param vfxContext        current VFX Context.
     * @param vertexShader      Key and source of the vertex shader.
     * @param fragShader        Key and source of the fragment shader.
     * @param fromCache         Flag passed with the vertex shader request.
     * @param toCache           Flag passed with the fragment shader request.
     * @param linkFromCache     Flag passed with the shader and program requests.
     * @param linkToCache       Flag passed with the program request.
     */
    protected void create(VfxContext vfxContext, String[] vertexShader, String[] fragShader,
                          boolean fromCache, boolean toCache, boolean linkFromCache, boolean linkToCache) {
        super.create(vfxContext);

        // The vertex shader request gets fromCache and the fragment shader request gets toCache.
        // linkFromCache goes to both requests and to the program request.
        mVertexShader = mVfxContext.getResourceManager().getShaderManager().requestShader(GLES20.GL_VERTEX_SHADER, vertexShader, linkFromCache, fromCache);
        mFragShader = mVfxContext.getResourceManager().getShaderManager().requestShader(GLES20.GL_FRAGMENT_SHADER, fragShader, linkFromCache, toCache);

        mProgram = mVfxContext.getResourceManager().getProgramManager().requestProgram(mVertexShader, mFragShader, linkFromCache, linkToCache);
        // The program must be in use while locations are looked up and onCreate runs, so
        // subclasses can set uniforms there. It is disused again before returning.
        mProgram.use();

        // These names must match the shader sources. Unknown or unused names give -1, which
        // useTexture and useVertices log and skip.
        mImageLocation = mProgram.getUniformLocation("uSampler0");
        mVertexCoordLocation = mProgram.getAttribLocation("aVertexPosition");
        mTextureCoordLocation = mProgram.getAttribLocation("aTextureCoord");

        onCreate();

        mProgram.disuse();
    }

    /**
     * Creates the shaders and the program from the given assets with all request flags set.
     * @param vfxContext        current VFX Context.
     * @param vertexShader      Asset name of the vertex shader.
     * @param fragShader        Asset name of the fragment shader.
     */
    protected void createFromAsset(VfxContext vfxContext, String vertexShader, String fragShader) {
        createFromAsset(vfxContext, vertexShader, fragShader, true, true, true, true);
    }

    /**
     * Requests the shaders from assets and the program from the resource manager.
     * @param vfxContext        current VFX Context.
     * @param vertexShader      Asset name of the vertex shader.
     * @param fragShader        Asset name of the fragment shader.
     * @param fromCache         Flag passed with the vertex shader request.
     * @param toCache           Flag passed with the fragment shader request.
     * @param linkFromCache     Flag passed with the shader and program requests.
     * @param linkToCache       Flag passed with the program request.
     */
    protected void createFromAsset(VfxContext vfxContext, String vertexShader, String fragShader,
                                   boolean fromCache, boolean toCache, boolean linkFromCache, boolean linkToCache) {
        super.create(vfxContext);

        mVertexShader = mVfxContext.getResourceManager().getShaderManager()
                .requestShaderFromAsset(GLES20.GL_VERTEX_SHADER, vertexShader, linkFromCache, fromCache);
        mFragShader = mVfxContext.getResourceManager().getShaderManager()
                .requestShaderFromAsset(GLES20.GL_FRAGMENT_SHADER, fragShader, linkFromCache, toCache);

        mProgram = mVfxContext.getResourceManager().getProgramManager().requestProgram(mVertexShader, mFragShader, linkFromCache, linkToCache);
        mProgram.use();

        mImageLocation = mProgram.getUniformLocation("uSampler0");
        mVertexCoordLocation = mProgram.getAttribLocation("aVertexPosition");
        mTextureCoordLocation = mProgram.getAttribLocation("aTextureCoord");

        onCreate();

        mProgram.disuse();
    }

    public void destroy() {
    }

    @Override
    public void drawFrame(VfxSprite target, Map<Integer, VfxSprite> bindTextureInfo,
                          VfxVBuffer vfxVBuffer, Rect viewportRect) {
        super.drawFrame(target, bindTextureInfo, vfxVBuffer, viewportRect);

        mProgram.use();
        // Without a usable vertex buffer, the buffer of sprite 0 is used. If that sprite is
        // missing or not created, nothing is drawn.
        if (vfxVBuffer == null || !vfxVBuffer.isCreated()) {
            if (bindTextureInfo.get(0) == null || !bindTextureInfo.get(0).isCreated()) {
                return;
            }

            vfxVBuffer = bindTextureInfo.get(0).getVbuffer();
        }

        // Channel 0 feeds the positions and channel 1 the texture coordinates. Both share one
        // stride in the same buffer.
        useVertices(mVertexCoordLocation, vfxVBuffer.getChannelSize(0),
                vfxVBuffer.getStride(), vfxVBuffer.getOffset(0), vfxVBuffer);
        useVertices(mTextureCoordLocation, vfxVBuffer.getChannelSize(1),
                vfxVBuffer.getStride(), vfxVBuffer.getOffset(1), vfxVBuffer);
        // Texture units are handed out again from unit 0 on every frame. Textures bound in
        // onPreDrawArrays take the lower units, so uSampler0 gets the next one. For example, one
        // extra texture leaves it on unit 1.
        resetTextureCount();

        GLES20.glViewport(viewportRect.left, viewportRect.top, viewportRect.width(), viewportRect.height());

        onPreDrawArrays(target, bindTextureInfo, viewportRect);
        // mDrawable comes from the base filter. When it is false only the hooks run and nothing is
        // drawn.
        if (mDrawable) {
            useTexture(mImageLocation, bindTextureInfo.get(0));

            if (target != null && target.isFramebufferCreated()) {
                target.bindFramebuffer();
            } else {
                // With no target framebuffer, drawing goes to the default framebuffer 0.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            GLES20.glDrawArrays(vfxVBuffer.getDrawMode(), 0, vfxVBuffer.getVertexCount());

            if (target != null && target.isFramebufferCreated()) {
                target.unbindFramebuffer();
            }
            disuseTexture(bindTextureInfo.get(0));
        }
        onPostDrawArrays(target, bindTextureInfo, viewportRect);

        disuseVertices(mVertexCoordLocation, vfxVBuffer);
        disuseVertices(mTextureCoordLocation, vfxVBuffer);

        mProgram.disuse();
    }

    @Override
    public void release() {
        // Program first, then its shaders. onRelease runs after this filter's own resources are
        // returned and before the base class releases.
        if (mProgram != null) {
            mVfxContext.getResourceManager().getProgramManager().returnProgram(mProgram);
            mProgram = null;
        }

        if (mFragShader != null) {
            mVfxContext.getResourceManager().getShaderManager().returnShader(mFragShader);
            mFragShader = null;
        }

        if (mVertexShader != null) {
            mVfxContext.getResourceManager().getShaderManager().returnShader(mVertexShader);
            mVertexShader = null;
        }

        onRelease();
        super.release();
    }

    protected VfxProgram getProgram() {
        return mProgram;
    }

    /**
     * Binds the sprite to the next free texture unit and points the sampler uniform at it. A
     * missing sprite or a negative location is logged and uses no unit.
     */
    protected void useTexture(int textureSpace, VfxSprite target) {
        if (target == null || !target.isTextureCreated()) {
            Log.e("Vfx", "Texture is not created.");
            return;
        }

        if (textureSpace < 0) {
            Log.e("Vfx", "Invalid location (" + textureSpace + ").");
            return;
        }

        // Unit = GL_TEXTURE0 + count. The count is then incremented, so each call within a frame
        // gets its own unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureCount);

        target.bindTexture();
        GLES20.glUniform1i(textureSpace, mTextureCount++);
        // Unit 0 is made active again so later binds outside this method land on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

    }

    /**
     * target must not be null.
     */
    protected void disuseTexture(VfxSprite target) {
        target.unbindTexture();
    }

    /**
     * offset and stride are in bytes. channelSize is the number of floats per vertex for this
     * attribute.
     */
    protected void useVertices(int vertexSpace, int channelSize,
                               int stride, int offset, VfxVBuffer vfxVBuffer) {
        if (vertexSpace < 0) {
            Log.e("Vfx", mFilterName + " Invalid location (" + vertexSpace + ").");
            return;
        }

        // The attribute is enabled even when the buffer check below fails. disuseVertices disables
        // it in either case.
        GLES20.glEnableVertexAttribArray(vertexSpace);

        if (vfxVBuffer == null || !vfxVBuffer.isCreated()) {
            Log.e("Vfx", mFilterName + " VBuffer is not created.");
            return;
        }

        vfxVBuffer.bind();
        GLES20.glVertexAttribPointer(vertexSpace, channelSize, GLES20.GL_FLOAT, false, stride, offset);
    }

    protected void disuseVertices(int vertexSpace, VfxVBuffer vfxVBuffer) {
        if (vertexSpace < 0) {
            Log.e("Vfx", mFilterName + " Invalid location (" + vertexSpace + ").");
            return;
        }

        GLES20.glDisableVertexAttribArray(vertexSpace);

        if (vfxVBuffer == null || !vfxVBuffer.isCreated()) {
            Log.e("Vfx", mFilterName + " VBuffer is not created.");
            return;
        }

        vfxVBuffer.unbind();
    }

    private void resetTextureCount() {
        mTextureCount = 0;
    }

    protected void onCreate() {
    }

    protected void onPreDrawArrays(VfxSprite target, Map<Integer, VfxSprite> bindTextureInfo, Rect viewportRect) {
    }

    protected void onPostDrawArrays(VfxSprite target, Map<Integer, VfxSprite> bindTextureInfo, Rect viewportRect) {
    }

    protected void onRelease() {
    }
}
