/*
 * Abstract binding holder for the sticker_pack_item layout. It exposes the pack icon and play icon
 * views, plus four bindable variables that a concrete subclass turns into view updates: a
 * listener, a pack, an animated flag and a clicked flag. Every static inflate and bind factory
 * routes into ViewDataBinding, which either inflates R.layout.sticker_pack_item or attaches to an
 * existing view. The setters are abstract so that the subclass can mark its dirty state and
 * schedule a rebind; the getters only read the protected fields.
 */
package sticker.naver.com.nsticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.listener.StickerPackListener;
import sticker.naver.com.nsticker.network.model.StickerPack;

public abstract class StickerPackItemBinding extends ViewDataBinding {

    @NonNull
    public final SimpleDraweeView stickerPackIcon;

    @NonNull
    public final ImageView stickerPlayIcon;

    /**
     * Receives the current pack when the item's root view is clicked; while it is null, clicks do
     * nothing.
     */
    @Bindable
    protected StickerPackListener mStickerPackListener;

    @Bindable
    protected boolean mIsAnimated;

    @Bindable
    protected StickerPack mStickerPack;

    /**
     * Selection flag that feeds both views: together with the pack it picks the icon image, and
     * together with mIsAnimated it drives the play icon.
     */
    @Bindable
    protected boolean mIsClicked;

    /**
     * _localFieldCount is the number of observable fields the binding watches; the subclass passes
     * 0 because none are observed.
     */
    protected StickerPackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     SimpleDraweeView stickerPackIcon, ImageView stickerPlayIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stickerPackIcon = stickerPackIcon;
        this.stickerPlayIcon = stickerPlayIcon;
    }

    @NonNull
    public static StickerPackItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component argument fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static StickerPackItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<StickerPackItemBinding>inflateInternal(inflater, R.layout.sticker_pack_item,
                root, attachToRoot, component);
    }

    @NonNull
    public static StickerPackItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static StickerPackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent with attachToRoot false, so the returned root is not added to any
        // view group.
        return ViewDataBinding.<StickerPackItemBinding>inflateInternal(inflater, R.layout.sticker_pack_item,
                null, false, component);
    }

    @NonNull
    public static StickerPackItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static StickerPackItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from the sticker_pack_item layout.
        return (StickerPackItemBinding) bind(component, view, R.layout.sticker_pack_item);
    }

    /**
     * Each implementation stores the value and marks it dirty, so the next rebind refreshes the
     * views that depend on it.
     */
    public abstract void setStickerPackListener(@Nullable StickerPackListener StickerPackListener);
    public StickerPackListener getStickerPackListener() {
        return mStickerPackListener;
    }

    public abstract void setIsAnimated(boolean isAnimated);

    public boolean getIsAnimated() {
        return mIsAnimated;
    }

    public abstract void setStickerPack(@Nullable StickerPack StickerPack);
    public StickerPack getStickerPack() {
        return mStickerPack;
    }

    public abstract void setIsClicked(boolean isClicked);
    public boolean getIsClicked() {
        return mIsClicked;
    }

}
