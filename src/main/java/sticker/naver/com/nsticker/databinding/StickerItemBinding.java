/*
 * Exposes the SimpleDraweeView of the sticker_item layout and holds three bindable variables: a
 * DraweeController, a Sticker and a StickerItemListener. The setters are abstract, so a subclass
 * decides how each value reaches the view, while the getters here simply return the stored fields.
 * The static inflate and bind methods create or attach the binding for that layout, and they use
 * DataBindingUtil's default component when none is passed.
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

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.listener.StickerItemListener;
import sticker.naver.com.nsticker.network.model.Sticker;

public abstract class StickerItemBinding extends ViewDataBinding {

    @NonNull
    public final SimpleDraweeView stickerImage;

    @Bindable
    protected DraweeController mDraweeController;
    @Bindable
    protected Sticker mSticker;
    @Bindable
    protected StickerItemListener mStickerItemListener;

    protected StickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SimpleDraweeView stickerImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stickerImage = stickerImage;
    }

    @NonNull
    public static StickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static StickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<StickerItemBinding>inflateInternal(inflater, R.layout.sticker_item, root, attachToRoot, component);
    }

    @NonNull
    public static StickerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static StickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view, for example as a list item.
        return ViewDataBinding.<StickerItemBinding>inflateInternal(inflater, R.layout.sticker_item, null, false, component);
    }

    public static StickerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static StickerItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (StickerItemBinding)bind(component, view, R.layout.sticker_item);
    }
    /**
     * Each getter returns the last value given to its setter, or null if the setter has not been
     * called, since the fields start as null.
     */
    public abstract void setDraweeController(@Nullable DraweeController draweeController);
    @Nullable
    public DraweeController getDraweeController() {
        return mDraweeController;
    }
    public abstract void setSticker(@Nullable Sticker sticker);
    @Nullable
    public Sticker getSticker() {
        return mSticker;
    }
    public abstract void setStickerItemListener(@Nullable StickerItemListener stickerItemListener);
    @Nullable
    public StickerItemListener getStickerItemListener() {
        return mStickerItemListener;
    }
}
