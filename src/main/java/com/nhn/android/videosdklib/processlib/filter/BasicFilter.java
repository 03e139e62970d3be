package com.nhn.android.videosdklib.processlib.filter;

import com.nhn.android.videosdklib.processlib.GLTextureInputRenderer;
import com.nhn.android.videosdklib.processlib.GLTextureOutputRenderer;

/**
 * A filter in the chain: takes the texture of its source, draws it through its shader at the
 * source's size, and hands the result on. Its alpha mixes the filtered colour with the original.
 */
public class BasicFilter extends GLTextureOutputRenderer implements GLTextureInputRenderer {
    protected float alpha = 1.0f;
    private boolean alphaChanging;

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** While the alpha is being changed the filter is set up again on every frame. */
    public void toggleAlphaChangingState(boolean changing) {
        alphaChanging = changing;
    }

    public boolean isAlphaChanging() {
        return alphaChanging;
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        texture_in = texture;
        setWidth(source.getWidth());
        setHeight(source.getHeight());
        onDrawFrame();
    }
}
