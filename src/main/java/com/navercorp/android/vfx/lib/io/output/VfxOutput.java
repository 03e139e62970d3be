package com.navercorp.android.vfx.lib.io.output;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.io.VfxBaseIO;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

/** A target the renderer writes frames to (display, image file, movie). */
public abstract class VfxOutput extends VfxBaseIO {

    public VfxOutput(VfxContext vfxContext, VfxSprite image, boolean disposable, boolean copyImage) {
        super(vfxContext, image, disposable, copyImage);
    }
}
