/*
 * Binding adapters for a sticker pack tab. One sets the tab image through a Fresco controller
 * chosen from the pack and its clicked state. The other shows an animated badge only for animated
 * packs and marks it selected together with the tab.
 */
package sticker.naver.com.nsticker.ui.databinder;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import sticker.naver.com.nsticker.imageloader.FrescoManager;
import sticker.naver.com.nsticker.network.model.StickerPack;

public class StickerPackItemBindingAdapter {
    @BindingAdapter({"tab_clicked_change", "tab_clicked"})
    public static void setTabClickChangedImage(final SimpleDraweeView simpleDraweeView, final StickerPack stickerPack,
                                               final boolean isTabClicked) {
        simpleDraweeView.setController(FrescoManager.INSTANCE
                .getDraweeControllerByStickerPack(stickerPack, isTabClicked));
        // Mirrors the click in the view's selected state, which state-based drawables read.
        simpleDraweeView.setSelected(isTabClicked);
    }

    @BindingAdapter({"sticker_if_animated", "is_animated_tab_clicked"})
    public static void setIsAnimated(ImageView imageView, boolean isAnimated, boolean isTabClicked) {
        if (!isAnimated) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setSelected(isTabClicked);
        imageView.setVisibility(View.VISIBLE);
    }

}
