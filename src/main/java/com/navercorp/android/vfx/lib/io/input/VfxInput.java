package com.navercorp.android.vfx.lib.io.input;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.io.VfxBaseIO;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

/** A source of frames the renderer reads from (image, camera, video). */
public abstract class VfxInput extends VfxBaseIO {

    /** Creates the input on the drawing thread, once the context is ready. */
    public interface Factory {
        VfxInput createVfxInput(VfxContext vfxContext);
    }

    public VfxInput(VfxContext vfxContext, VfxSprite image, boolean disposable, boolean copyImage) {
        super(vfxContext, image, disposable, copyImage);
    }
}
