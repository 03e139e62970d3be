/*
 * Makes the whole footer item clickable and forwards each tap to
 * StickerPackListener.onMyStickerClick. The root ConstraintLayout is the only bound view, and
 * executeBindings attaches the click callback to it on a full pass. The listener is read only at
 * click time, so replacing it needs no view update. Setting the listener still sets a dirty bit
 * and asks for a rebind under the instance lock.
 */
package sticker.naver.com.nsticker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sticker.naver.com.nsticker.BR;
import sticker.naver.com.nsticker.generated.callback.OnClickListener;
import sticker.naver.com.nsticker.listener.StickerPackListener;

public class StickerPackFooterItemBindingImpl extends StickerPackFooterItemBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback6;

    public StickerPackFooterItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout yields a single bound view, the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private StickerPackFooterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        // Starts with a full pass so that the click callback gets attached to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the one bit that no setter uses, and it is the only bit that
                // executeBindings checks.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Returns false for any id other than the listener's, and a value of the wrong type fails
        // its cast.
        if (BR.stickerPackListener == variableId) {
            setStickerPackListener((StickerPackListener) variable);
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
            // Bit 0x1 is never checked in executeBindings, so a pass triggered by this bit alone
            // changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.stickerPackListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so bits set during this pass carry
            // over to the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StickerPackListener stickerPackListener = mStickerPackListener;

        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback6);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        StickerPackListener stickerPackListener = mStickerPackListener;
        // stickerPackListener != null
        boolean stickerPackListenerJavaLangObjectNull = false;

        // With a null listener the tap is ignored. The callback receives no item data.
        stickerPackListenerJavaLangObjectNull = (stickerPackListener) != (null);
        if (stickerPackListenerJavaLangObjectNull) {

            stickerPackListener.onMyStickerClick();
        }
    }

}
