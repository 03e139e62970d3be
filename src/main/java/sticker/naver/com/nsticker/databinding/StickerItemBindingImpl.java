/*
 * Drives the sticker_item layout: a DraweeController is pushed into the image, and a tap on the
 * image is sent to the StickerItemListener together with the current Sticker. Each setter stores
 * its value, sets one bit in mDirtyFlags under the instance lock and asks for a rebind.
 * executeBindings takes and clears those bits and touches the image only when the controller bit
 * or the full-pass bit is set. The sticker and the listener are read only when the image is
 * tapped.
 */
package sticker.naver.com.nsticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import sticker.naver.com.nsticker.BR;
import sticker.naver.com.nsticker.generated.callback.OnClickListener;
import sticker.naver.com.nsticker.listener.StickerItemListener;
import sticker.naver.com.nsticker.network.model.Sticker;

public class StickerItemBindingImpl extends StickerItemBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback7;

    public StickerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout yields two bound views: index 0 is the root RelativeLayout and index 1 is the
        // drawee image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private StickerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tags left on the root and the image now that both are held in fields.
        this.mboundView0.setTag(null);
        this.stickerImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 1);
        // Starts with a full pass, so the first binding attaches the click callback and sets the
        // controller.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the one bit that no setter uses, and both masks in executeBindings
                // include it, so it forces the listener attachment and the controller update.
                mDirtyFlags = 0x8L;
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
        // Returns false for an id that is not one of this layout's three variables. A value of the
        // wrong type fails its cast.
        boolean variableSet = true;
        if (BR.draweeController == variableId) {
            setDraweeController((DraweeController) variable);
        }
        else if (BR.sticker == variableId) {
            setSticker((Sticker) variable);
        }
        else if (BR.stickerItemListener == variableId) {
            setStickerItemListener((StickerItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDraweeController(@Nullable DraweeController DraweeController) {
        this.mDraweeController = DraweeController;
        synchronized(this) {
            // Bit 0x1 is the only variable bit that leads to a view change, through mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.draweeController);
        super.requestRebind();
    }
    @Override
    public void setSticker(@Nullable Sticker Sticker) {
        this.mSticker = Sticker;
        synchronized(this) {
            // Bits 0x2 and 0x4 are part of no mask, yet they keep hasPendingBindings true until
            // the next pass clears them.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.sticker);
        super.requestRebind();
    }
    @Override
    public void setStickerItemListener(@Nullable StickerItemListener StickerItemListener) {
        this.mStickerItemListener = StickerItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.stickerItemListener);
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
            // The bits are copied and cleared under the lock, so a setter that runs during this
            // pass marks the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DraweeController draweeController = mDraweeController;
        Sticker sticker = mSticker;
        StickerItemListener stickerItemListener = mStickerItemListener;

        if ((dirtyFlags & 0x8L) != 0) {
            this.stickerImage.setOnClickListener(mCallback7);
        }
        // 0x9 is the full-pass bit 0x8 plus the controller bit 0x1. For example, after setSticker
        // alone, dirtyFlags is 0x2, both checks fail and the view is left as it was. After
        // setDraweeController, dirtyFlags is 0x1 and only this check passes.
        if ((dirtyFlags & 0x9L) != 0) {
            this.stickerImage.setController(draweeController);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        Sticker sticker = mSticker;
        StickerItemListener stickerItemListener = mStickerItemListener;
        // stickerItemListener != null
        boolean stickerItemListenerJavaLangObjectNull = false;

        // With a null listener the tap is ignored. The sticker is passed on as it is, even when it
        // is null.
        stickerItemListenerJavaLangObjectNull = (stickerItemListener) != (null);
        if (stickerItemListenerJavaLangObjectNull) {

            stickerItemListener.onItemClick(sticker);
        }
    }

}
