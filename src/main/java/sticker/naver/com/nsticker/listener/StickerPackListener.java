/*
 * Pack tab callbacks: a pack tapped, my stickers tapped, or the selected pack removed.
 */
package sticker.naver.com.nsticker.listener;

import sticker.naver.com.nsticker.network.model.StickerPack;

public interface StickerPackListener {
    void onItemClick(StickerPack stickerPack);

    void onMyStickerClick();

    void onSelectedStickerPackRemoved();
}
