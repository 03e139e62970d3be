package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.Utils.MathUtils;
import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * An VfxFilter for create interlaced scan line effect.
 */
public class VfxInterlaceScanLineFilter extends VfxFilter {
    /**
     * Each location stays -1 until onCreate looks it up. A negative location means the shader has
     * no such uniform, and onPreDrawArrays skips its upload.
     */
    private int mSeedLocation  = -1;

    private int mLineCountLocation = -1;
    private float mLineCount = 800.0f;

    private int mLineIntensityLocation = -1;
    private float mLineIntensity = 0.2f;

    private int mNoiseIntensityLocation = -1;
    private float mNoiseIntensity = 0.45f;

    private int mGrayScaleLocation = -1;
    private int mGrayScale = 0;

    /**
     * Constructor of VfxInterlaceScanLineFilter
     */
    public VfxInterlaceScanLineFilter() {
        super();

        mFilterName = "InterlaceScanLine";
    }

    @Override
    public void create(VfxContext vc) {
        super.createFromAsset(vc, "glsl/default_vs.glsl", "glsl/interlace_scan_line_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // get uniform location from program
        mSeedLocation           = getProgram().getUniformLocation("uSeed");
        mLineCountLocation      = getProgram().getUniformLocation("uLineCount");
        mLineIntensityLocation  = getProgram().getUniformLocation("uLineIntensity");
        mNoiseIntensityLocation = getProgram().getUniformLocation("uNoiseIntensity");
        mGrayScaleLocation      = getProgram().getUniformLocation("uGrayScale");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite srcSprite, Map<Integer, VfxSprite> rImageSpriteMap, Rect viewport) {
        super.onPreDrawArrays(srcSprite, rImageSpriteMap, viewport);

        // Every value is uploaded again on each draw, so a setter takes effect on the next frame
        // without recreating the program.
        if (mSeedLocation >= 0) {
            // a new random seed for every frame
            GLES20.glUniform1f(mSeedLocation, MathUtils.random());
        }
        if (mLineCountLocation >= 0) {
            GLES20.glUniform1f(mLineCountLocation, mLineCount);
        }
        if (mLineIntensityLocation >= 0) {
            GLES20.glUniform1f(mLineIntensityLocation, mLineIntensity);
        }
        if (mNoiseIntensityLocation >= 0) {
            GLES20.glUniform1f(mNoiseIntensityLocation, mNoiseIntensity);
        }
        if (mGrayScaleLocation >= 0) {
            // The gray scale flag goes up as an int, 1 for on and 0 for off, through glUniform1i
            // rather than glUniform1f.
            GLES20.glUniform1i(mGrayScaleLocation, mGrayScale);
        }

    }

    /**
     * Set the gray scale
     * If this value is true then the output of this filter will be a gray scale image.
     *
     * @param isGrayScale {@code true} to render in gray scale
     */
    public void setGrayScale(boolean isGrayScale) {
        mGrayScale = isGrayScale ? 1 : 0;
    }

    /**
     * Set the number of lines to render fine lines.
     *
     * @param lineCount The number of lines
     */
    public void setLineCount(int lineCount) {
        // The int count is stored and uploaded as a float, so 800 reaches the shader as 800.0.
        mLineCount = lineCount;
    }

    /**
     * Set the intensity of lines.
     *
     * @param intensity The intensity of lines
     */
    public void setLineIntensity(float intensity) {
        mLineIntensity = intensity;
    }

    /**
     * Set the intensity of noise.
     *
     * @param intensity The intensity of noise
     */
    public void setNoiseIntensity(float intensity) {
        mNoiseIntensity = intensity;
    }
}
