package sticker.naver.com.nsticker.ui.webview;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragment that shows a sticker web page (market, my stickers).
 */
public interface WebLoaderFactory {
    Fragment createWebLoaderFragment(String loadWebUrl);
}
