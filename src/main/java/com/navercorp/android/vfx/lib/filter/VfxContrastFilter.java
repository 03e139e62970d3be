/*
 * Uploads one contrast value as the float uniform uValue0 of the contrast fragment shader before
 * each draw. The value defaults to 1.0 when the filter is built with no argument.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxContrastFilter extends VfxFilter {
    /**
     * Stored as given, since neither the constructor nor setContrast limits its range. A change
     * takes effect at the next draw because the value is read only in onPreDrawArrays.
     */
    private float mContrast;
    private int mContrastLocation = -1;

    public VfxContrastFilter() {
        this(1.0f);
    }

    public VfxContrastFilter(float contrast) {
        super();
        mFilterName = "Contrast";
        setContrast(contrast);
    }

    @Override
    public void create(VfxContext context) {
        super.createFromAsset(context, "glsl/default_vs.glsl", "glsl/contrast_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mContrastLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> targets, Rect region) {
        super.onPreDrawArrays(sprite, targets, region);

        if (mContrastLocation >= 0) {
            GLES20.glUniform1f(mContrastLocation, mContrast);
        }
    }

    public float getContrast() {
        return mContrast;
    }

    public void setContrast(float mContrast) {
        this.mContrast = mContrast;
    }
}
