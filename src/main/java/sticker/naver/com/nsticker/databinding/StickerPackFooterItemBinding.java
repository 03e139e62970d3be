/*
 * Binding for the sticker_pack_footer_item layout, which exposes no view fields and holds a single
 * bindable StickerPackListener. A subclass implements setStickerPackListener, while the getter
 * returns the stored field. inflate builds a new view tree, bind wraps an existing one, and the
 * overloads without a component use DataBindingUtil's default component.
 */
package sticker.naver.com.nsticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.listener.StickerPackListener;

public abstract class StickerPackFooterItemBinding extends ViewDataBinding {

    /**
     * Protected so that a subclass's setter can assign it. It stays null until that setter runs.
     */
    @Bindable
    protected StickerPackListener mStickerPackListener;

    /**
     * Takes no views, because the layout exposes none. _localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    protected StickerPackFooterItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static StickerPackFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static StickerPackFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the tree is added to root. Otherwise root only supplies layout
        // parameters.
        return ViewDataBinding.<StickerPackFooterItemBinding>inflateInternal(inflater, R.layout.sticker_pack_footer_item, root, attachToRoot, component);
    }

    @NonNull
    public static StickerPackFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static StickerPackFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller adds the returned root view
        // itself.
        return ViewDataBinding.<StickerPackFooterItemBinding>inflateInternal(inflater, R.layout.sticker_pack_footer_item, null, false, component);
    }

    public static StickerPackFooterItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static StickerPackFooterItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (StickerPackFooterItemBinding)bind(component, view, R.layout.sticker_pack_footer_item);
    }
    /**
     * The getter returns whatever this setter last stored, or null if it was never called.
     */
    public abstract void setStickerPackListener(@Nullable StickerPackListener stickerPackListener);
    @Nullable
    public StickerPackListener getStickerPackListener() {
        return mStickerPackListener;
    }
}
