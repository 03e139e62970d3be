/*
 * Callbacks from a sticker grid: a tapped sticker, and a pack whose items have finished loading.
 */
package sticker.naver.com.nsticker.listener;

import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;

public interface StickerItemListener {
    void onItemClick(Sticker sticker);

    void onItemLoadCompleted(StickerPack stickerPack);
}
