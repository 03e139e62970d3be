/*
 * Keeps one StickerPageFragment per StickerPack in a concurrent map; putting the same pack again
 * replaces the fragment, and get returns null for a pack that was never put.
 */
package sticker.naver.com.nsticker.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.ui.StickerPageFragment;

public class StickerPageFragmentCache {
    private final Map<StickerPack, StickerPageFragment> cache = new ConcurrentHashMap<>();

    public void put(final StickerPack stickerPack, final StickerPageFragment fragment) {
        cache.put(stickerPack, fragment);
    }

    public StickerPageFragment get(final StickerPack stickerPack) {
        return cache.get(stickerPack);
    }
}
