/*
 * Binds a sticker page's download button, progress bar, two text views and recycler view to six
 * variables: a page listener, a download progress, a network flag, a sticker list, an item
 * decoration and a sticker pack. Each setter stores its value, sets one bit in mDirtyFlags under
 * the instance lock and asks for a rebind. executeBindings then takes and clears those bits and
 * updates only the views whose masks overlap them. A tap on the download button comes back through
 * the OnClickListener callback into _internalCallbackOnClick, which reads the listener and the
 * pack at the moment of the click.
 */
package sticker.naver.com.nsticker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sticker.naver.com.nsticker.BR;
import sticker.naver.com.nsticker.generated.callback.OnClickListener;
import sticker.naver.com.nsticker.listener.StickerPageListener;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter;
import sticker.naver.com.nsticker.ui.databinder.FragmentStickerPageBindingAdapter;
import sticker.naver.com.nsticker.ui.model.StickerDownloadProgress;

public class FragmentStickerPageBindingImpl extends FragmentStickerPageBinding implements OnClickListener.Listener {

    /**
     * Both are null, so mapBindings has no included layouts to expand and no views to find by id
     * alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback8;

    public FragmentStickerPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the six bound views as an array indexed 0 to 5, and the private
        // constructor casts each slot to its view type. Index 0 is the root RelativeLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentStickerPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tags that the mapped views carried from the layout, now that each view is
        // held in a field.
        this.mboundView0.setTag(null);
        this.stickerDownload.setTag(null);
        this.stickerDownloadProgress.setTag(null);
        this.stickerDownloadTitle.setTag(null);
        this.stickerDownloadingBytesText.setTag(null);
        this.stickerList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // Marks everything dirty, so the first binding pass attaches the click listener and fills
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the one bit that no setter uses, and every mask in executeBindings
                // includes it, so it forces a full pass. It replaces the flags instead of OR-ing
                // into them because it already covers every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed, even a bit whose variable is only read at
            // click time.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id leaves this false, which tells the caller that the variable is not part of
        // this layout. A value of the wrong type fails its cast.
        boolean variableSet = true;
        if (BR.stickerPageListener == variableId) {
            setStickerPageListener((StickerPageListener) variable);
        }
        else if (BR.stickerDownloadProgress == variableId) {
            setStickerDownloadProgress((StickerDownloadProgress) variable);
        }
        else if (BR.isNetworkAvailable == variableId) {
            setIsNetworkAvailable((Boolean) variable);
        }
        else if (BR.stickerList == variableId) {
            setStickerList((List) variable);
        }
        else if (BR.stickerListItemDecoration == variableId) {
            setStickerListItemDecoration((RecyclerView.ItemDecoration) variable);
        }
        else if (BR.stickerPack == variableId) {
            setStickerPack((StickerPack) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStickerPageListener(@Nullable StickerPageListener StickerPageListener) {
        this.mStickerPageListener = StickerPageListener;
        synchronized(this) {
            // Bit 0x1 is part of no mask in executeBindings, because the listener is only read
            // when the button is tapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.stickerPageListener);
        super.requestRebind();
    }
    @Override
    public void setStickerDownloadProgress(@Nullable StickerDownloadProgress StickerDownloadProgress) {
        this.mStickerDownloadProgress = StickerDownloadProgress;
        synchronized(this) {
            // Bit 0x2 falls inside the masks for the button, the progress bar, the bytes text and
            // the title.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.stickerDownloadProgress);
        super.requestRebind();
    }
    @Override
    public void setIsNetworkAvailable(boolean IsNetworkAvailable) {
        this.mIsNetworkAvailable = IsNetworkAvailable;
        synchronized(this) {
            // Bit 0x4 falls only inside the title's mask 0x4e.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isNetworkAvailable);
        super.requestRebind();
    }
    @Override
    public void setStickerList(@Nullable List StickerList) {
        this.mStickerList = StickerList;
        synchronized(this) {
            // Bit 0x8 falls inside the masks for the button and the title. The list itself is not
            // pushed into the recycler view here.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.stickerList);
        super.requestRebind();
    }
    @Override
    public void setStickerListItemDecoration(@Nullable RecyclerView.ItemDecoration StickerListItemDecoration) {
        this.mStickerListItemDecoration = StickerListItemDecoration;
        synchronized(this) {
            // Bit 0x10 falls only inside the decoration mask 0x50.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.stickerListItemDecoration);
        super.requestRebind();
    }
    @Override
    public void setStickerPack(@Nullable StickerPack StickerPack) {
        this.mStickerPack = StickerPack;
        synchronized(this) {
            // Bit 0x20 falls inside no mask, so a new pack changes no view and is only picked up
            // by the next click.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.stickerPack);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count passed to the super
        // constructor is 0, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter that runs during this
            // pass sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StickerPageListener stickerPageListener = mStickerPageListener;
        StickerDownloadProgress stickerDownloadProgress = mStickerDownloadProgress;
        boolean isNetworkAvailable = mIsNetworkAvailable;
        List stickerList = mStickerList;
        RecyclerView.ItemDecoration stickerListItemDecoration = mStickerListItemDecoration;
        StickerPack stickerPack = mStickerPack;

        // The click callback is attached only on a full pass, which happens once from the
        // constructor or again after invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            this.stickerDownload.setOnClickListener(mCallback8);
        }
        // 0x4a is 0x40, 0x08 and 0x02 combined, so the button is redone when the list or the
        // progress changes. For example, after only setStickerDownloadProgress, dirtyFlags is 0x2:
        // this block, the progress block and the title block run, while the listener and
        // decoration blocks are skipped.
        if ((dirtyFlags & 0x4aL) != 0) {
            FragmentStickerPageBindingAdapter.setDownloadButton(this.stickerDownload, stickerList, stickerDownloadProgress);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            FragmentStickerPageBindingAdapter.setDownloadProgress(this.stickerDownloadProgress, stickerDownloadProgress);
            FragmentStickerPageBindingAdapter.setDownloadingBytes(this.stickerDownloadingBytesText, stickerDownloadProgress);
        }
        // 0x4e adds the network bit 0x4 to the list and progress bits, because the title depends
        // on all three.
        if ((dirtyFlags & 0x4eL) != 0) {
            FragmentStickerPageBindingAdapter.setDownloadTitle(this.stickerDownloadTitle, stickerList, stickerDownloadProgress, isNetworkAvailable);
        }
        // 0x50 is the decoration bit 0x10 plus the full-pass bit.
        if ((dirtyFlags & 0x50L) != 0) {
            FragmentStickerMainBindingAdapter.setRecyclerViewItemDecoration(this.stickerList, stickerListItemDecoration);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        StickerPageListener stickerPageListener = mStickerPageListener;
        StickerPack stickerPack = mStickerPack;
        // With a null listener the tap does nothing. The pack is passed on as it is, even when it
        // is null.
        if (stickerPageListener != null) {
            stickerPageListener.onDownloadClick(stickerPack);
        }
    }

}
