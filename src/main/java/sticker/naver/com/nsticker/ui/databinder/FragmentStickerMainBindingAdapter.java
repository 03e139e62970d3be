/*
 * Static data-binding adapters that map layout XML attributes onto views of the sticker main
 * screen. Three of them switch a view between VISIBLE and GONE from a boolean. The rest pass an
 * item animator, item decoration or paging flag straight to a RecyclerView or
 * StickerListViewPager.
 */
package sticker.naver.com.nsticker.ui.databinder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import sticker.naver.com.nsticker.ui.StickerListViewPager;

public class FragmentStickerMainBindingAdapter {
    @BindingAdapter("is_shown_setting")
    public static void setIsShownSetting(View view, boolean isShownSetting) {
        // GONE rather than INVISIBLE, so a hidden settings view takes no layout space.
        view.setVisibility(isShownSetting ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("item_animator")
    public static void setRecyclerViewItemAnimator(RecyclerView recyclerView, @Nullable RecyclerView.ItemAnimator itemAnimator) {
        recyclerView.setItemAnimator(itemAnimator);
    }

    @BindingAdapter("page_enable")
    public static void setViewPagerSwipeEnable(StickerListViewPager viewPager, boolean isPageEnabled) {
        viewPager.setPagingEnabled(isPageEnabled);
    }

    @BindingAdapter("item_decoration")
    public static void setRecyclerViewItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    @BindingAdapter("is_loading")
    public static void setLoading(ProgressBar progressBar, boolean isSetLoading) {
        progressBar.setVisibility(isSetLoading ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("is_shown_retry")
    public static void setIsShownRetry(View view, boolean isShownRetry) {
        view.setVisibility(isShownRetry ? View.VISIBLE : View.GONE);
    }

}
