/*
 * Owns one VGX renderer, its resource, input and output managers, and the one effect currently
 * applied to it. create builds the managers from an AssetManager, and the constructor brings up
 * the renderer; setSurfaceSize stores the size that drawFrame passes on each frame. applyEffect
 * builds the effect object for an EffectType, which clears the renderer's filters and adds its
 * own, and then releases the effect it replaced. release frees the effect, the renderer and the
 * managers, in that order.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import android.content.res.AssetManager;

import com.navercorp.android.vgx.lib.VgxGLTextureView;
import com.navercorp.android.vgx.lib.VgxRenderer;
import com.navercorp.android.vgx.lib.filter.VgxDelayedFilter;
import com.navercorp.android.vgx.lib.filter.VgxFilter;
import com.navercorp.android.vgx.lib.io.input.VgxInputManager;
import com.navercorp.android.vgx.lib.io.output.VgxOutputManager;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

public class VgxRendererAdapter {
    private VgxResourceManager resourceManager;
    private VgxInputManager inputManager;
    private VgxOutputManager outputManager;
    private VgxRenderer renderer = null;

    private int width;
    private int height;
    /**
     * Applied to the renderer once in the constructor; nothing here changes it afterward.
     */
    private VgxGLTextureView.ScaleType scaleType = VgxGLTextureView.ScaleType.FIT_XY;
    /**
     * The one effect the adapter tracks; selectEffect swaps it and release frees it.
     */
    private BaseEffect currentEffect = null;
    private int activeEffectId;

    /**
     * Private, so instances come only from create. The renderer gets its scale type and its
     * surface-created call, with a null argument, once here, before any size is set.
     */
    private VgxRendererAdapter(VgxResourceManager resourceManager, VgxInputManager inputManager, VgxOutputManager outputManager) {
        this.resourceManager = resourceManager;
        this.inputManager = inputManager;
        this.outputManager = outputManager;
        renderer = new VgxRenderer(resourceManager, inputManager, outputManager);
        renderer.setScaleType(scaleType);
        renderer.onSurfaceCreated(null);
    }

    /**
     * Each adapter gets its own new managers, and the AssetManager is handed to the resource
     * manager.
     */
    public static VgxRendererAdapter create(AssetManager assets) {
        final VgxResourceManager resourceManager = new VgxResourceManager(assets);
        final VgxInputManager inputManager = new VgxInputManager();
        final VgxOutputManager outputManager = new VgxOutputManager();

        return new VgxRendererAdapter(resourceManager, inputManager, outputManager);
    }

    public void addFilter(VgxFilter filter) {
        renderer.addFilter(filter);
    }

    public void clearFilters() {
        renderer.clearFilter();
    }

    /**
     * The current effect goes first, while the renderer it added filters to is still alive. The
     * managers follow, and each is set to null so that a second release skips it.
     */
    public void release() {

        activeEffectId = -1;
        if (currentEffect != null)
            currentEffect.release();


        if (renderer != null) {
            renderer.release();
        }

        if (resourceManager != null) {
            resourceManager.release();
            resourceManager = null;
        }

        if (inputManager != null) {
            inputManager.release();
            inputManager = null;
        }

        if (outputManager != null) {
            outputManager.release();
            outputManager = null;
        }
    }

    /**
     * elapsedMs is in milliseconds. width and height are the source size from the last
     * setSurfaceSize call, or 0 and 0 before any call. Returns what the renderer returns, which
     * VgxEffectFilter treats as the output texture id.
     */
    public int drawFrame(long elapsedMs, int srcTextureId) {
        return renderer.drawFrame(elapsedMs, width, height, srcTextureId);
    }

    /**
     * Stores the source size for drawFrame and passes it to the renderer's onSurfaceChanged.
     */
    public void setSurfaceSize(final int srcWidth, final int srcHeight, final int dstWidth, final int dstHeight) {
        this.width = srcWidth;
        this.height = srcHeight;
        renderer.onSurfaceChanged(srcWidth, srcHeight);
    }

    /**
     * Returns true when an effect was built and applied, and false only for VGX_OFF, the one type
     * with no case.
     */
    public boolean applyEffect(EffectType item) {
        return selectEffect(item);
    }

    /**
     * The old effect is kept in previousEffect and freed only after the new one has cleared the
     * renderer's filters and added its own, so the old filters are off the renderer before they
     * are freed. Example: going from BLINDS to PRISM builds a PrismEffect whose apply clears the
     * blinds filter off the renderer, and then the BlindsEffect is released.
     */
    private boolean selectEffect(final EffectType item) {
        final BaseEffect previousEffect = currentEffect;
        switch (item) {
            case COLOR_EFFECT_RB: {
                DelayColorEffect filter = new DelayColorEffect(this);
                filter.apply(VgxDelayedFilter.MOVIE_EFFECT_TYPE.RED_BLUE);
                currentEffect = filter;
                break;
            }
            case COLOR_EFFECT_YB: {
                DelayColorEffect filter = new DelayColorEffect(this);
                filter.apply(VgxDelayedFilter.MOVIE_EFFECT_TYPE.YELLOW_BLUE);
                currentEffect = filter;
                break;
            }
            case COLOR_EFFECT_CR: {
                CyanRedEffect filter = new CyanRedEffect(this);
                filter.apply();
                currentEffect = filter;
                break;
            }
            case SCALE_EFFECT: {
                ScaleEffect filter = new ScaleEffect(this);
                filter.apply();
                currentEffect = filter;
                break;
            }
            case MIRROR_EFFECT_VERTICAL: {
                MirrorEffect filter = new MirrorEffect(this);
                filter.apply(MirrorEffect.MirrorDirection.VERTICAL);
                currentEffect = filter;
                break;
            }
            case MIRROR_EFFECT_HORIZON: {
                MirrorEffect filter = new MirrorEffect(this);
                filter.apply(MirrorEffect.MirrorDirection.HORIZON);
                currentEffect = filter;
                break;
            }
            case TONE_EFFECT_RED: {
                ToneEffect filter = new ToneEffect(this);
                filter.apply(ToneEffect.ToneColor.RED);
                currentEffect = filter;
                break;
            }
            case TONE_EFFECT_BLACK: {
                ToneEffect filter = new ToneEffect(this);
                filter.apply(ToneEffect.ToneColor.BLACK);
                currentEffect = filter;
                break;
            }
            case TONE_EFFECT_BLUE: {
                ToneEffect filter = new ToneEffect(this);
                filter.apply(ToneEffect.ToneColor.BLUE);
                currentEffect = filter;
                break;
            }
            case TONE_EFFECT_GREEN: {
                ToneEffect filter = new ToneEffect(this);
                filter.apply(ToneEffect.ToneColor.GREEN);
                currentEffect = filter;
                break;

            }
            case BLINDS: {
                BlindsEffect filter = new BlindsEffect(this);
                filter.apply();
                currentEffect = filter;
                break;
            }
            case PRISM: {
                PrismEffect filter = new PrismEffect(this);
                filter.apply();
                currentEffect = filter;
                break;
            }
            case MULTI_LUT: {
                MultiLutEffect filter = new MultiLutEffect(this);
                filter.apply();
                currentEffect = filter;
                break;
            }
            case BOUNCE_RGB: {

                BounceRgbEffect filter = new BounceRgbEffect(this);
                filter.apply();
                currentEffect = filter;
                break;
            }
            // ZOOM_RGB and VHS build their effects through resetZoom and configure instead of
            // apply.
            case ZOOM_RGB: {
                ZoomRgbEffectFilter filter = new ZoomRgbEffectFilter(this);
                filter.resetZoom();
                currentEffect = filter;
                break;
            }
            case SHAKE_RGB: {
                ShakeRgbEffect filter = new ShakeRgbEffect(this);
                filter.apply();
                currentEffect = filter;
                break;
            }
            case VHS: {
                VhsEffectFilter filter = new VhsEffectFilter(this);
                filter.configure();
                currentEffect = filter;
                break;
            }
            // VGX_OFF ends here: currentEffect becomes null, and false is returned before the
            // release step below.
            default:
                currentEffect = null;
                return false;
        }
        // Reached for every handled type; the first selection has no previous effect to free.
        if (previousEffect != null)
            previousEffect.release();
        return true;
    }
}
