/*
 * Default factory that builds each web loader as a StickerWebViewFragment opened at the given URL.
 */
package sticker.naver.com.nsticker.ui.webview;

import androidx.fragment.app.Fragment;

public class DefaultWebLoaderFactory implements WebLoaderFactory {

    @Override
    public Fragment createWebLoaderFragment(String loadWebUrl) {
        return StickerWebViewFragment.newInstance(loadWebUrl);
    }
}
