/*
 * Adds random noise through random_noise_fs.glsl: onProgramLinked caches the uSize, uAmount and
 * uSeed locations, and onPreDraw uploads size, amount and a fresh seed before each draw, skipping
 * any location still at -1. Setters only store values, which take effect at the next draw.
 * Defaults are size 2 and amount 0.05.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.util.RandomSeedSource;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class NoiseFilter extends VgxFilter {
    private int sizeLocation = -1;
    private float size = 2f;
    private int amountLocation = -1;
    private float amount = 0.05f;
    private int seedLocation = -1;

    public NoiseFilter() {
        filterName = "Noise";
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        sizeLocation = getProgram().getUniformLocation("uSize");
        amountLocation = getProgram().getUniformLocation("uAmount");
        seedLocation = getProgram().getUniformLocation("uSeed");
    }

    public void setSize(float size) {
        this.size = size;
    }

    @Override
    protected void onPreDraw(VgxSprite vgxSprite, Map<Integer, VgxSprite> previousFilterSprites, Rect drawRect) {
        super.onPreDraw(vgxSprite, previousFilterSprites, drawRect);
        if (sizeLocation >= 0) {
            GLES20.glUniform1f(sizeLocation, size);
        }
        if (amountLocation >= 0) {
            GLES20.glUniform1f(amountLocation, amount);
        }
        if (seedLocation >= 0) {
            // A new seed per draw means the grain changes on every frame instead of staying fixed.
            GLES20.glUniform1f(seedLocation, RandomSeedSource.getSeed());
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        super.createProgram(resourceManager, VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl", VgxResourceManager.getVgxShaderAssetPath() + "random_noise_fs.glsl");
    }
}
