/*
 * Concrete binding for sticker_pack_item that records changed variables in a bit mask and applies
 * them when the binding framework calls executeBindings. Each setter stores its value, sets its
 * bit, notifies property observers and requests a rebind. executeBindings snapshots and clears the
 * mask, then calls StickerPackItemBindingAdapter only for the views whose inputs changed. A click
 * on the root ConstraintLayout goes through mCallback1 into _internalCallbackOnClick, which hands
 * the current pack to the listener.
 */
package sticker.naver.com.nsticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import sticker.naver.com.nsticker.BR;
import sticker.naver.com.nsticker.generated.callback.OnClickListener;
import sticker.naver.com.nsticker.listener.StickerPackListener;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.ui.databinder.StickerPackItemBindingAdapter;

public class StickerPackItemBindingImpl extends StickerPackItemBinding implements sticker.naver.com.nsticker.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits are 0x1 listener, 0x2 animated, 0x4 pack, 0x8 clicked and 0x10 full rebind; the field
     * starts at -1, which reads every bit as dirty.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    public StickerPackItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views from the root: index 0 is the root layout, 1 the pack icon
        // and 2 the play icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StickerPackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[1]
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags of the views that were just collected.
        this.mboundView0.setTag(null);
        this.stickerPackIcon.setTag(null);
        this.stickerPlayIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new sticker.naver.com.nsticker.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings attaches the click listener and sets
        // both images.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because 0x10 alone triggers every branch of
                // executeBindings: each mask tested there includes that bit.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids this layout does not declare leave the result false, so the caller can tell the
        // variable was not applied.
        boolean variableSet = true;
        if (BR.stickerPackListener == variableId) {
            setStickerPackListener((StickerPackListener) variable);
        }
        else if (BR.isAnimated == variableId) {
            // Unboxes the Boolean, so passing null for this id throws NullPointerException.
            setIsAnimated((Boolean) variable);
        }
        else if (BR.stickerPack == variableId) {
            setStickerPack((StickerPack) variable);
        }
        else if (BR.isClicked == variableId) {
            setIsClicked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStickerPackListener(@Nullable StickerPackListener StickerPackListener) {
        this.mStickerPackListener = StickerPackListener;
        synchronized(this) {
            // No branch in executeBindings tests 0x1; the click callback reads the listener field
            // at click time instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.stickerPackListener);
        super.requestRebind();
    }
    @Override
    public void setIsAnimated(boolean IsAnimated) {
        this.mIsAnimated = IsAnimated;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isAnimated);
        super.requestRebind();
    }
    @Override
    public void setStickerPack(@Nullable StickerPack StickerPack) {
        this.mStickerPack = StickerPack;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.stickerPack);
        super.requestRebind();
    }
    @Override
    public void setIsClicked(boolean IsClicked) {
        this.mIsClicked = IsClicked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isClicked);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the mask under the lock means setters called during binding
            // raise fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        StickerPackListener stickerPackListener = mStickerPackListener;
        boolean isAnimated = mIsAnimated;
        boolean isClicked = mIsClicked;
        StickerPack stickerPack = mStickerPack;

        // Only a full invalidate reattaches the click listener.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // 0x1c is pack 0x4 | clicked 0x8 | full 0x10. For example, setIsClicked alone gives 0x8,
        // which matches this check and the next one, while setStickerPack alone gives 0x4 and
        // refreshes only the pack icon.
        if ((dirtyFlags & 0x1cL) != 0) {
            StickerPackItemBindingAdapter.setTabClickChangedImage(this.stickerPackIcon, stickerPack, isClicked);
        }
        // 0x1a is animated 0x2 | clicked 0x8 | full 0x10, because the play icon depends on both
        // flags.
        if ((dirtyFlags & 0x1aL) != 0) {
            StickerPackItemBindingAdapter.setIsAnimated(this.stickerPlayIcon, isAnimated, isClicked);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // Reads the fields at click time, so the latest listener and pack are used even before a
        // rebind; a null pack is still passed to onItemClick.
        StickerPackListener stickerPackListener = mStickerPackListener;
        StickerPack stickerPack = mStickerPack;
        if (stickerPackListener != null) {
            stickerPackListener.onItemClick(stickerPack);
        }
    }
}
