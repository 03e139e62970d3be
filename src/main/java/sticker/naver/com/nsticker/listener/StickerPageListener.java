/*
 * Callback for the download button on a pack's page, with that pack.
 */
package sticker.naver.com.nsticker.listener;

import sticker.naver.com.nsticker.network.model.StickerPack;

public interface StickerPageListener {
    void onDownloadClick(StickerPack stickerPack);
}
