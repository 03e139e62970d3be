/*
 * Callbacks a host implements to learn of sticker clicks, selection, preview closing, the
 * my-sticker and market buttons, and pack download results.
 */
package sticker.naver.com.nsticker.listener;

import sticker.naver.com.nsticker.ui.model.SelectSticker;

public interface NStickerListener {
    void onStickerItemClicked(SelectSticker selectSticker);

    void onStickerSelected(SelectSticker selectSticker);

    void onStickerPreviewClosed();

    void onMyStickerClick();

    void onMarketClick();

    void onStickerPackDownloaded(boolean isDownloaded);
}
