/*
 * Callback for a tap on the retry control.
 */
package sticker.naver.com.nsticker.listener;

public interface StickerRetryListener {
    void onClickRetry();
}
