package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxProgram;
import com.navercorp.android.vfx.lib.resource.VfxShader;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * Draws a histogram of the selected color channel of the input image into the target. <br>
 */
public class VfxHistogramGenerateFilter extends VfxBaseFilter {
    /**
     * Reads pixel bytes as unnormalized values 0..255. The selected channel maps to clip x as -1 +
     * v*2/256, so 0 lands at -1 and 255 just under 1. uTypes 1..3 select red, green or blue. Any
     * other value uses x (red) and draws white.
     */
    private static final String[] HIST_VERTEX_SHADER_SOURCE = {"HIST_VERTEX_SHADER",
                    "attribute vec4 aVertexPosition;\n" +
                    "varying vec3 colorFactor;" +
                    "uniform int uTypes;" +
                    "void main()\n" +
                    "{\n" +
                    "     float luminance = aVertexPosition.x;" +
                    "     colorFactor = vec3(1., 1., 1.);" +
                    "     if( uTypes == 1) {luminance = aVertexPosition.x; colorFactor = vec3(1., 0., 0.);}" +
                    "     if( uTypes == 2) {luminance = aVertexPosition.y; colorFactor = vec3(0., 1., 0.);}" +
                    "     if( uTypes == 3) {luminance = aVertexPosition.z; colorFactor = vec3(0., 0., 1.);}" +
                    "     gl_Position = vec4( -1.0 + (luminance * 2./256.), 0.0, 0.0, 1.0);" +
                    "   gl_PointSize = 1.0;\n" +
                    "}"
    };
    /**
     * Each point adds 1/256 of its color. With additive blending, 256 pixels of one value reach
     * 1.0 in that column of an 8-bit target.
     */
    private static final String[] HIST_FRAGMENT_SHADER_SOURCE = {"HIST_FRAGMENT_SHADER",
                    "precision highp float;\n" +
                    "  const highp float scalingFactor = 1.0/256.0; " +
                    "  varying vec3 colorFactor;" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_FragColor = vec4(colorFactor * scalingFactor, 1.0);\n" +
                    "}"
    };

    private static final int MIN_SAMPLING_VALUE = 1;
    private static final int MAX_SAMPLING_VALUE = 64;

    private int mWidth;
    private int mHeight;
    private int mDownSamplingFactor;

    ByteBuffer mDataBuffer;

    private int mVertexCoordLocation;
    /**
     * -1 until create looks it up.
     */
    private int mHistCaseLocation = -1;
    private VfxProgram mProgram;
    private int mHistCase = 0;
    private VfxShader mVertexShader;
    private VfxShader mFragShader;

    /**
     * setHistType maps RED, GREEN and BLUE to shader cases 1, 2 and 3. RGB leaves the current case
     * unchanged.
     */
    public enum HIST_TYPE {
        RED,
        GREEN,
        RGB,
        BLUE
    }

    public VfxHistogramGenerateFilter() {
        mFilterName = "HistogramGenerateFilter";
        mDownSamplingFactor = 16;
        mProgram = null;
        mVertexShader = null;
        mFragShader = null;
        mVfxContext = null;
        mHistCase = 1;
    }

    @Override
    public void create(VfxContext vfxContext) {
        create(vfxContext, HIST_VERTEX_SHADER_SOURCE, HIST_FRAGMENT_SHADER_SOURCE);
    }

    /**
     * Creates the shaders and the program from the given sources with all request flags set.
     *
     * @param vfxContext   current VFX Context.
     * @param vertexShader Key and source of the vertex shader.
     * @param fragShader   Key and source of the fragment shader.
     */
    protected void create(VfxContext vfxContext, String[] vertexShader, String[] fragShader) {
        create(vfxContext, vertexShader, fragShader, true, true, true, true);
    }

    /**
     * Requests the shaders and the program from the resource manager.
     *
     * @param vfxContext    current VFX Context.
     * @param vertexShader  Key and source of the vertex shader.
     * @param fragShader    Key and source of the fragment shader.
     * @param fromCache     Flag passed with the vertex shader request.
     * @param toCache       Flag passed with the fragment shader request.
     * @param linkFromCache Flag passed with the shader and program requests.
     * @param linkToCache   Flag passed with the program request.
     */
    protected void create(VfxContext vfxContext, String[] vertexShader, String[] fragShader,
                          boolean fromCache, boolean toCache, boolean linkFromCache, boolean linkToCache) {
        super.create(vfxContext);

        mVertexShader = mVfxContext.getResourceManager().getShaderManager()
                .requestShader(GLES20.GL_VERTEX_SHADER, vertexShader, linkFromCache, fromCache);
        mFragShader = mVfxContext.getResourceManager().getShaderManager()
                .requestShader(GLES20.GL_FRAGMENT_SHADER, fragShader, linkFromCache, toCache);
        mProgram = mVfxContext.getResourceManager().getProgramManager().requestProgram(mVertexShader, mFragShader, linkFromCache, linkToCache);
        mProgram.use();

        mVertexCoordLocation = mProgram.getAttribLocation("aVertexPosition");
        mHistCaseLocation = mProgram.getUniformLocation("uTypes");

        onCreate();

        mProgram.disuse();
    }

    @Override
    public void drawFrame(VfxSprite target, Map<Integer, VfxSprite> bindTextureInfo,
                          VfxVBuffer vfxVBuffer, Rect viewportRect) {
        super.drawFrame(target, bindTextureInfo, vfxVBuffer, viewportRect);

        VfxSprite actor = bindTextureInfo.get(0);

        mWidth = actor.getWidth();
        mHeight = actor.getHeight();

        // Sized from the actor: width * height * 4 bytes, RGBA.
        // Later frames reuse it unless they need more room.
        if(mDataBuffer == null || mDataBuffer.capacity() < mWidth * mHeight * 4) {
            mDataBuffer = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.nativeOrder());
        }
        actor.readData(mDataBuffer);

        mProgram.use();

        // The frame buffer is prepared before the draw steps
        if (target != null && target.isFramebufferCreated()) {
            target.bindFramebuffer();
            // The target is cleared to black because the draw below only adds to it.
            target.clear(0.f, 0.f, 0.f, 1.0f);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(0.f, 0.f, 0.f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        // Additive ONE/ONE blending sums overlapping points at the same x, which forms the
        // histogram counts.
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glViewport(viewportRect.left, viewportRect.top, viewportRect.width(), viewportRect.height());

        {
            GLES20.glEnableVertexAttribArray(mVertexCoordLocation);
            GLES20.glUniform1i(mHistCaseLocation, mHistCase);
            // Stride in bytes is factor * 4: factor 16 gives 64, and factor 1 gives 4, which
            // is tightly packed. The point count is width * height / factor.
            GLES20.glVertexAttribPointer(mVertexCoordLocation, 4, GLES20.GL_UNSIGNED_BYTE, false, mDownSamplingFactor*4, mDataBuffer);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, (mWidth * mHeight) / mDownSamplingFactor);
        }

        GLES20.glDisableVertexAttribArray(mVertexCoordLocation);

        GLES20.glDisable(GLES20.GL_BLEND);

        if (target != null && target.isFramebufferCreated()) {
            target.unbindFramebuffer();
        }

        mProgram.disuse();
    }

    @Override
    public void release() {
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

    protected void onCreate() {
    }


    protected void onRelease() {
    }

    public void setHistType(HIST_TYPE type) {
        if(type == HIST_TYPE.RED) {
            mHistCase = 1;
        } else if( type == HIST_TYPE.GREEN) {
            mHistCase = 2;
        } else if( type == HIST_TYPE.BLUE) {
            mHistCase = 3;
        }
    }

    /**
     * Clamped to 1..64.
     */
    public void setSamplingFactor(int downScaleFactor) {
        if(downScaleFactor > MAX_SAMPLING_VALUE) {
            downScaleFactor = MAX_SAMPLING_VALUE;
        } else if(downScaleFactor < MIN_SAMPLING_VALUE) {
            downScaleFactor = MIN_SAMPLING_VALUE;
        }

        mDownSamplingFactor = downScaleFactor;
    }
}
