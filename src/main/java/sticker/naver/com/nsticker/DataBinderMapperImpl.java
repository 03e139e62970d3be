/*
 * Resolves inflated sticker layouts to their generated binding classes for the data-binding
 * library. A static block fills two tables once, when the class loads: root-view tags to layout
 * ids, and binding-variable ids to their names. getDataBinder builds a binding only when the
 * view's tag maps to the requested layout id, choosing the class by the tag string. getLayoutId
 * and convertBrIdToString read the same tables, and collectDependencies adds the library's base
 * mapper so its bindings are found too.
 */
package sticker.naver.com.nsticker;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sticker.naver.com.nsticker.databinding.ActivityStickerWebViewBindingImpl;
import sticker.naver.com.nsticker.databinding.FragmentStickerMainBindingImpl;
import sticker.naver.com.nsticker.databinding.FragmentStickerMainBindingLandImpl;
import sticker.naver.com.nsticker.databinding.FragmentStickerPageBindingImpl;
import sticker.naver.com.nsticker.databinding.FragmentStickerWebViewBindingImpl;
import sticker.naver.com.nsticker.databinding.StickerItemBindingImpl;
import sticker.naver.com.nsticker.databinding.StickerPackFooterItemBindingImpl;
import sticker.naver.com.nsticker.databinding.StickerPackItemBindingImpl;

/**
 * Resolves the sticker library's layouts, by the root view's "layout/NAME_0" tag, to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are root-view tag strings and values are layout resource ids. Each tag must also have a
     * case in getDataBinder, or its views get no binding.
     */
    private static final HashMap<String, Integer> LAYOUT_BY_TAG = new HashMap<>();
    /**
     * Index i holds the name of binding variable i.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        LAYOUT_BY_TAG.put("layout/activity_sticker_web_view_0", R.layout.activity_sticker_web_view);
        LAYOUT_BY_TAG.put("layout/fragment_sticker_main_0", R.layout.fragment_sticker_main);
        // The landscape tag maps to the same layout id as the portrait one. The tag, not the id,
        // decides which of the two binding classes is built.
        LAYOUT_BY_TAG.put("layout-land/fragment_sticker_main_0", R.layout.fragment_sticker_main);
        LAYOUT_BY_TAG.put("layout/fragment_sticker_page_0", R.layout.fragment_sticker_page);
        LAYOUT_BY_TAG.put("layout/fragment_sticker_web_view_0", R.layout.fragment_sticker_web_view);
        LAYOUT_BY_TAG.put("layout/sticker_item_0", R.layout.sticker_item);
        LAYOUT_BY_TAG.put("layout/sticker_pack_footer_item_0", R.layout.sticker_pack_footer_item);
        LAYOUT_BY_TAG.put("layout/sticker_pack_item_0", R.layout.sticker_pack_item);
        // The order must match the ids in BR. For example, index 8 becomes "sticker", matching
        // BR.sticker = 8.
        String[] names = {"_all", "draweeController", "isAnimated", "isClicked", "isLoading", "isNetworkAvailable",
            "isShownRetry", "isShownSetting", "sticker", "stickerDownloadProgress", "stickerItemListener", "stickerList",
            "stickerListItemDecoration", "stickerPack", "stickerPackItemSpacingDecoration", "stickerPackListener",
            "stickerPageListener", "stickerRetryListener", "stickerSettingListener", "swipeEnable"};
        for (int i = 0; i < names.length; i++) {
            BR_NAMES.put(i, names[i]);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The root view's tag selects the binding.
        Object tag = view.getTag();
        Integer tagLayoutId = tag == null ? null : LAYOUT_BY_TAG.get(tag.toString());
        // Returns null for an untagged view, an unknown tag or a tag of another layout. For
        // example, a view tagged "layout/sticker_item_0" with the sticker_pack_item layout id gets
        // null.
        if (tagLayoutId == null || tagLayoutId != layoutId) {
            return null;
        }
        // The tag string is matched again here to pick the class; a tag present only in the map
        // falls through to null.
        switch (tag.toString()) {
            case "layout/activity_sticker_web_view_0":
                return new ActivityStickerWebViewBindingImpl(component, view);
            case "layout/fragment_sticker_main_0":
                return new FragmentStickerMainBindingImpl(component, view);
            case "layout-land/fragment_sticker_main_0":
                return new FragmentStickerMainBindingLandImpl(component, view);
            case "layout/fragment_sticker_page_0":
                return new FragmentStickerPageBindingImpl(component, view);
            case "layout/fragment_sticker_web_view_0":
                return new FragmentStickerWebViewBindingImpl(component, view);
            case "layout/sticker_item_0":
                return new StickerItemBindingImpl(component, view);
            case "layout/sticker_pack_footer_item_0":
                return new StickerPackFooterItemBindingImpl(component, view);
            case "layout/sticker_pack_item_0":
                return new StickerPackItemBindingImpl(component, view);
            // Reached only by a tag that is in the map but has no case here.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views get no binding from this mapper.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, which is never a valid layout id.
        Integer layoutId = tag == null ? null : LAYOUT_BY_TAG.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 19 return null from the SparseArray.
        return BR_NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // A new base mapper is created on every call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
