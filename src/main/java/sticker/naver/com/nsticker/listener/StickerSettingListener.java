/*
 * Callback for a tap on the entry that opens the sticker market.
 */
package sticker.naver.com.nsticker.listener;

public interface StickerSettingListener {
    void onMarketClick();
}
