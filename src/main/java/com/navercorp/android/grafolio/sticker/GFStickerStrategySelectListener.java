/*
 * Listener type with no methods, held by the fragment's strategySelectListener field.
 */
package com.navercorp.android.grafolio.sticker;

public interface GFStickerStrategySelectListener {
}
