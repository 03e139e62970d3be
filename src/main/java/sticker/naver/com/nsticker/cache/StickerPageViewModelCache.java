/*
 * A single process-wide instance maps each StickerPack to its StickerPageViewModel in a concurrent
 * map, and every caller of INSTANCE shares it until clear empties it.
 */
package sticker.naver.com.nsticker.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.viewmodel.StickerPageViewModel;

public enum StickerPageViewModelCache {
    INSTANCE;

    private final Map<StickerPack, StickerPageViewModel> cache = new ConcurrentHashMap<>();

    public void put(final StickerPack key, final StickerPageViewModel value) {
        cache.put(key, value);
    }

    public StickerPageViewModel get(final StickerPack key) {
        // ConcurrentHashMap throws on a null key, so a null pack returns null here instead.
        if (key == null)  return null;
        return cache.get(key);
    }

    boolean isEmpty() {
        return cache.isEmpty();
    }

    public void clear() {
        cache.clear();
    }
}
