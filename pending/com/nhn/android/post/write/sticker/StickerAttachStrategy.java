/*
 * Holds the sticker pick fragment passed at construction in a public, reassignable field.
 */
package com.nhn.android.post.write.sticker;

import com.navercorp.android.grafolio.sticker.GFBaseStickerPickFragment;

public class StickerAttachStrategy {

    public GFBaseStickerPickFragment pickFragment;

    public StickerAttachStrategy(GFBaseStickerPickFragment pickFragment) {
        this.pickFragment = pickFragment;
    }
}
