package sticker.naver.com.nsticker.network.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * Names one sticker pack by its pack name and key.
 */
@Parcel
public class StickerPackKey {
    String packName;
    String key;

    @ParcelConstructor
    public StickerPackKey(String packName, String key) {
        this.packName = packName;
        this.key = key;
    }

    public String getPackName() {
        return packName;
    }

    public String getKey() {
        return key;
    }
}
