/*
 * Callback with no arguments for when a sticker pack download has finished.
 */
package sticker.naver.com.nsticker.download;

public interface StickerDownloadCompleteListener {
    void onDownloadComplete();
}
