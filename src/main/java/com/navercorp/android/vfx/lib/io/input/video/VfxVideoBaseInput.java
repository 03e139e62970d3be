package com.navercorp.android.vfx.lib.io.input.video;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.io.input.VfxInput;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

/** An input fed by a playing video; its player is reached through getInterface(). */
public abstract class VfxVideoBaseInput extends VfxInput {

    public VfxVideoBaseInput(VfxContext vfxContext, VfxSprite image, boolean disposable, boolean copyImage) {
        super(vfxContext, image, disposable, copyImage);
    }

    public abstract VideoInterface getInterface();
}
