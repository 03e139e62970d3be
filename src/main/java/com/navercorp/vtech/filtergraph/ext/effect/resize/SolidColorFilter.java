/*
 * Fills the framebuffer with one color by clearing it, with no shader program, so initialize and
 * release have no work. The color lives in an AtomicInteger that the constructor and the control's
 * setColor write, and render reads it once per frame. The control reaches the filter through a
 * weak reference and does nothing once the filter is gone.
 */
package com.navercorp.vtech.filtergraph.ext.effect.resize;

import android.graphics.Color;
import android.opengl.GLES20;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

final class SolidColorFilter extends Filter {

    private final AtomicInteger colorArgb = new AtomicInteger(Color.BLACK);
    private final SolidColorFilterControl control;

    private static final String TAG = "d";


    /**
     * Defaults to opaque black.
     */
    public SolidColorFilter() {
        this(Color.BLACK);
    }

    public SolidColorFilter(int colorArgb) {
        super(TAG);

        this.colorArgb.set(colorArgb);
        control = new SolidColorFilterControl(this);
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        // Do nothing. Actually, there is no program.
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // Do nothing.
    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        int rgbaValue = colorArgb.get();
        // Each shift-and-mask extracts one byte; the mask also removes the sign extension when the
        // alpha byte's high bit is set.
        float alpha = ((rgbaValue >> 24) & 0xFF) / 255f;
        float r = (rgbaValue >> 16) & 0xFF;
        float g = (rgbaValue >> 8) & 0xFF;
        float b = (rgbaValue) & 0xFF;

        // Premultiplied alpha color
        GLES20.glViewport(0, 0, currentFb.getWidth(), currentFb.getHeight());
        // Each channel is scaled by alpha: for 0x80FF0000, alpha is 128/255, about 0.502, so the
        // clear color is (0.502, 0, 0, 0.502).
        GLES20.glClearColor(alpha * r / 255f, alpha * g / 255f, alpha * b / 255f, alpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    private void setColor(int colorArgb) {
        this.colorArgb.set(colorArgb);
    }

    @Override
    protected void release() {
        // Do nothing. Actually, there is no program.
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class SolidColorFilterControl implements IFilterControl {

        private WeakReference<SolidColorFilter> filterRef;

        private SolidColorFilterControl(SolidColorFilter solidColorFilter) {
            filterRef = new WeakReference<>(solidColorFilter);
        }

        @Override
        public void setVisible(boolean visible) {
            SolidColorFilter filter = filterRef.get();
            if (filter != null) {
                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            SolidColorFilter filter = filterRef.get();
            if (filter != null) {
                filter.setEnabled(enabled);
            }
        }

        void setColor(int colorArgb) {
            SolidColorFilter filter = filterRef.get();
            if (filter != null) {
                filter.setColor(colorArgb);
            }
        }
    }
}
