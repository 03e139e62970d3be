/*
 * Feeds a scan-line shader with its settings: create builds the program from default_vs.glsl and
 * interlace_scan_line_fs.glsl, onProgramLinked caches the location of each uniform, and onPreDraw
 * uploads the current values before every draw. Each location starts at -1, and each upload is
 * skipped while its location is negative, so a uniform the shader lacks, or a draw before linking,
 * sends nothing. The setters only store values, which reach the GPU on the next onPreDraw.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.util.RandomSeedSource;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class InterlaceScanLineFilter extends VgxFilter {
    private int seedLocation = -1;
    private int lineCountLocation = -1;
    /**
     * Held as a float because it is sent with glUniform1f, though setLineCount takes an int.
     */
    private float lineCount = 800;
    private int lineIntensityLocation = -1;
    private float lineIntensity = 0.2f;
    private int noiseIntensityLocation = -1;
    private float noiseIntensity = 0.45f;
    private int grayScaleLocation = -1;
    /**
     * Sent with glUniform1i; no setter changes it, so it stays 0.
     */
    private int grayScale = 0;

    public InterlaceScanLineFilter() {
        filterName = "InterlaceScanLine";
    }

    public void setLineIntensity(float lineIntensity) {
        this.lineIntensity = lineIntensity;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        seedLocation = getProgram().getUniformLocation("uSeed");
        lineCountLocation = getProgram().getUniformLocation("uLineCount");
        lineIntensityLocation = getProgram().getUniformLocation("uLineIntensity");
        noiseIntensityLocation = getProgram().getUniformLocation("uNoiseIntensity");
        grayScaleLocation = getProgram().getUniformLocation("uGrayScale");
    }

    public void setNoiseIntensity(float noiseIntensity) {
        this.noiseIntensity = noiseIntensity;
    }

    @Override
    protected void onPreDraw(VgxSprite vgxSprite, Map<Integer, VgxSprite> previousFilterSprites, Rect drawRect) {
        super.onPreDraw(vgxSprite, previousFilterSprites, drawRect);
        if (seedLocation >= 0) {
            // A new seed is fetched on every draw, so the noise pattern can change from frame to
            // frame instead of being fixed at link time.
            GLES20.glUniform1f(seedLocation, RandomSeedSource.getSeed());
        }
        if (lineCountLocation >= 0) {
            GLES20.glUniform1f(lineCountLocation, lineCount);
        }
        if (lineIntensityLocation >= 0) {
            GLES20.glUniform1f(lineIntensityLocation, lineIntensity);
        }
        if (noiseIntensityLocation >= 0) {
            GLES20.glUniform1f(noiseIntensityLocation, noiseIntensity);
        }
        if (grayScaleLocation >= 0) {
            GLES20.glUniform1i(grayScaleLocation, grayScale);
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        super.createProgram(resourceManager, VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl", VgxResourceManager.getVgxShaderAssetPath() + "interlace_scan_line_fs.glsl");
    }
}
