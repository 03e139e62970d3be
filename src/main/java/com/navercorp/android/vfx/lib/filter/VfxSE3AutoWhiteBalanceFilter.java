/*
 * Wraps VfxAutoColorBalanceFilterGPU as a standalone filter. After the base drawFrame, the input
 * map, vertex buffer and roi go unchanged to the color balance filter, which draws straight into
 * the output. Lifecycle calls and the native-support flag are forwarded to that single sub-filter.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/*
    VfxSE3AutoWhiteBalanceFilter

    VfxAutoColorBalanceFilterGPU로 자동 화이트 밸런스를 적용하는 Filter.
 */
public class VfxSE3AutoWhiteBalanceFilter extends VfxBaseFilter {
    private VfxAutoColorBalanceFilterGPU mAutoColorBalanceFilterGPU = new VfxAutoColorBalanceFilterGPU();

    @Override
    public void create(VfxContext context) {
        super.create(context);

        // Created with the inherited mVfxContext rather than the context argument.
        mAutoColorBalanceFilterGPU.create(mVfxContext);
    }

    @Override
    public void drawFrame(VfxSprite out, Map<Integer, VfxSprite> in, VfxVBuffer vbuff, Rect roi) {
        super.drawFrame(out, in, vbuff, roi);

        mAutoColorBalanceFilterGPU.drawFrame(out, in, vbuff, roi);
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mAutoColorBalanceFilterGPU.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mAutoColorBalanceFilterGPU.release();
    }

    /**
     * Forwards the flag to the inner filter; nothing is stored here.
     */
    public void setIsNativeSupport(boolean isNativeSupport) {
        this.mAutoColorBalanceFilterGPU.setIsNativeSupport(isNativeSupport);
    }

    public boolean isNativeSupport() { return this.mAutoColorBalanceFilterGPU.isNativeSupport(); }
}
