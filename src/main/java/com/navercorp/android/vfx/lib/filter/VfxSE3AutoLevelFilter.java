/*
 * Applies automatic levels at a variable strength. The input is color balanced into a temporary
 * sprite of its size, the plain input is drawn into the output, and the balanced sprite is then
 * drawn over it through an opacity filter. The intensity lives only in the opacity filter, so
 * getIntensity and setIntensity read and write its opacity. The three sub-filters follow this
 * filter through create, prepareRelease and release.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/*
    VfxSE3AutoLevelFilter

    기본 생성자의 경우, intensity를 0.7로 설정하여, VfxSE3AutoLevelFilter(0.7f)와 동일.
 */
public class VfxSE3AutoLevelFilter extends VfxBaseFilter {
    private VfxAutoColorBalanceFilterGPU mAutoColorBalanceFilterGPU = new VfxAutoColorBalanceFilterGPU();
    private VfxOpacityFilter mOpacityFilter = new VfxOpacityFilter();
    private VfxFilter mFilter = new VfxFilter();

    public VfxSE3AutoLevelFilter() {
        this(0.7f);
    }

    public VfxSE3AutoLevelFilter(float intensity) {
        super();
        // Works in the constructor because the opacity filter is a field initializer, created
        // before this body runs.
        setIntensity(intensity);
    }

    @Override
    public void create(VfxContext context) {
        super.create(context);

        // The sub-filters receive the inherited mVfxContext rather than the context argument.
        mAutoColorBalanceFilterGPU.create(mVfxContext);
        mOpacityFilter.create(mVfxContext);
        mFilter.create(mVfxContext);
    }

    @Override
    public void drawFrame(VfxSprite out, Map<Integer, VfxSprite> in, VfxVBuffer vbuff, Rect roi) {
        super.drawFrame(out, in, vbuff, roi);

        final VfxSprite originSprite = in.get(0);

        VfxSprite autoLevelSprite = new VfxSprite();
        autoLevelSprite.create(mVfxContext, originSprite.getWidth(), originSprite.getHeight());
        autoLevelSprite.clear(0f,0f,0f,0f);

        mAutoColorBalanceFilterGPU.drawFrame(autoLevelSprite, originSprite, autoLevelSprite.getRoi());
        // The plain input goes into out before the opacity pass, so the balanced sprite is drawn
        // over it at the set intensity.
        mFilter.drawFrame(out, in, vbuff, roi);
        mOpacityFilter.drawFrame(out, autoLevelSprite, vbuff, roi);

        // Released every frame; the next draw creates a new sprite at that input's size.
        autoLevelSprite.release();
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mAutoColorBalanceFilterGPU.prepareRelease();
        mOpacityFilter.prepareRelease();
        mFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mAutoColorBalanceFilterGPU.release();
        mOpacityFilter.release();
        mFilter.release();
    }

    public void setIntensity(float intensity) {
        mOpacityFilter.setOpacity(intensity);
    }

    public float getIntensity() { return mOpacityFilter.getOpacity(); }

    /**
     * Forwarded to the color balance stage; nothing is stored here.
     */
    public void setIsNativeSupport(boolean isNativeSupport) {
        this.mAutoColorBalanceFilterGPU.setIsNativeSupport(isNativeSupport);
    }

    public boolean isNativeSupport() { return this.mAutoColorBalanceFilterGPU.isNativeSupport(); }

}
