/*
 * Groups six single-purpose color filters into one filter with one control. The constructor builds
 * brightness, exposure, contrast, saturation, sharpness and temperature children that share the
 * same pool id, attaches them with addChild, and wraps their controls in ColorAdjustControl. Every
 * lifecycle call is forwarded to the children through the base class's children helpers. Each
 * setter on the control stores a value in one child and enables that child only while its value is
 * non-zero, so unused adjustments stay off.
 */
package com.navercorp.vtech.filtergraph.ext.effect.color;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;

import java.lang.ref.WeakReference;

public final class ColorAdjustFilter extends Filter{
    private final static String namePrefix = "a";
    private ColorAdjustControl control;

    public ColorAdjustFilter(final String poolId) {
        super(namePrefix + "$" + poolId);

        final BrightnessFilter brightnessLayer = new BrightnessFilter(poolId);
        final ExposureFilter exposureLayer = new ExposureFilter(poolId);
        final ContrastFilter contrastLayer = new ContrastFilter(poolId);
        final SaturationFilter saturationLayer = new SaturationFilter(poolId);
        final SharpnessFilter sharpenLayer = new SharpnessFilter(poolId);
        final TemperatureFilter whiteBalanceLayer = new TemperatureFilter(poolId);

        addChild(brightnessLayer);
        addChild(exposureLayer);
        addChild(contrastLayer);
        addChild(saturationLayer);
        addChild(sharpenLayer);
        addChild(whiteBalanceLayer);

        // These casts hold only while each child's getFilterControl returns its own nested control
        // class, as the brightness, exposure and contrast filters here do.
        control = new ColorAdjustControl(this,
                (BrightnessFilter.BrightnessControl) brightnessLayer.getFilterControl(),
                (ExposureFilter.ExposureControl) exposureLayer.getFilterControl(),
                (ContrastFilter.ContrastControl) contrastLayer.getFilterControl(),
                (SaturationFilter.SaturationControl) saturationLayer.getFilterControl(),
                (SharpnessFilter.SharpnessControl) sharpenLayer.getFilterControl(),
                (TemperatureFilter.TemperatureControl) whiteBalanceLayer.getFilterControl()
        );
    }

    @Override
    protected void initialize(FrameBuffer sourceFb) {
        initializeChildren(sourceFb);
    }

    @Override
    protected void update(FrameBuffer sourceFb, long pivotRenderTimeUs, long lastRenderTimeUs) {
        updateChildren(sourceFb, pivotRenderTimeUs, lastRenderTimeUs);
    }

    @Override
    protected void render(FrameBuffer fb, long pivotRenderTime, long effectTime) {
        // Rendering is delegated entirely to the children; this filter draws nothing of its own.
        renderChildren(fb, pivotRenderTime, effectTime);
    }

    @Override
    protected void release() {
        releaseChildren();
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class ColorAdjustControl implements IFilterControl {
        /**
         * Weak, like the per-filter controls, so the control does not keep the composite filter
         * reachable.
         */
        private WeakReference<ColorAdjustFilter> layerRef;

        /**
         * Child controls are held strongly, but each reaches its filter only through its own weak
         * reference, so a setter throws IllegalStateException once that filter is gone.
         */
        private BrightnessFilter.BrightnessControl brightness;
        private ExposureFilter.ExposureControl exposure;
        private ContrastFilter.ContrastControl contrast;
        private SaturationFilter.SaturationControl saturation;
        private SharpnessFilter.SharpnessControl sharpen;
        private TemperatureFilter.TemperatureControl whiteBalance;

        private ColorAdjustControl(ColorAdjustFilter layer,
                                   BrightnessFilter.BrightnessControl brightness,
                                   ExposureFilter.ExposureControl exposure,
                                   ContrastFilter.ContrastControl contrast,
                                   SaturationFilter.SaturationControl saturation,
                                   SharpnessFilter.SharpnessControl sharpen,
                                   TemperatureFilter.TemperatureControl whiteBalance) {
            this.layerRef = new WeakReference<>(layer);

            this.brightness = brightness;
            this.exposure = exposure;
            this.contrast = contrast;
            this.saturation = saturation;
            this.sharpen = sharpen;
            this.whiteBalance = whiteBalance;

            // each adjustment stays disabled until a non-zero value is set
            this.brightness.setEnabled(false);
            this.exposure.setEnabled(false);
            this.contrast.setEnabled(false);
            this.saturation.setEnabled(false);
            this.sharpen.setEnabled(false);
            this.whiteBalance.setEnabled(false);
        }

        @Override
        public void setVisible(boolean visible) {
            final ColorAdjustFilter layer = layerRef.get();
            if (layer != null) {
                layer.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            final ColorAdjustFilter layer = layerRef.get();
            if (layer != null) {
                layer.setEnabled(enabled);
            }
        }

        /**
         * The value goes to the child first; if the child filter is gone, the call throws there
         * and the enabled state is left unchanged.
         */
        public void setBrightness(final float value) {
            brightness.setBrightness(value);
            // The test uses the raw value, not the clamped one: 0 disables the pass, while 250
            // enables it with the value clamped to 100.
            brightness.setEnabled(value != 0);
        }

        public void setExposure(final float value) {
            exposure.setExposure(value);
            exposure.setEnabled(value != 0);
        }

        public void setContrast(final float value) {
            contrast.setContrast(value);
            contrast.setEnabled(value != 0);
        }

        public void setSaturation(final float value) {
            saturation.setSaturation(value);
            saturation.setEnabled(value != 0);
        }

        public void setSharpness(final float value) {
            sharpen.setSharpness(value);
            sharpen.setEnabled(value != 0);
        }

        /**
         * Temperature and tint share one child, so it stays enabled while either is non-zero:
         * temperature 0 with tint 15 keeps it on.
         */
        public void setTemperature(final float value) {
            whiteBalance.setTemperature(value);
            whiteBalance.setEnabled(value != 0 || whiteBalance.getTint() != 0);
        }

        public void setTint(final float value) {
            whiteBalance.setTint(value);
            // Mirror of setTemperature: setting tint to 0 disables the child only when temperature
            // is already 0.
            whiteBalance.setEnabled(value != 0 || whiteBalance.getTemperature() != 0);
        }
    }
}
