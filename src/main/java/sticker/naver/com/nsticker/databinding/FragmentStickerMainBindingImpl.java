/*
 * Binds the sticker main screen's views to seven variables: a spacing decoration, a retry
 * listener, a settings listener and four booleans for swiping, retry visibility, settings
 * visibility and loading. Each setter stores its value, sets one bit in mDirtyFlags under the
 * object's lock, notifies property observers and requests a rebind. executeBindings later takes
 * and clears those bits and sends only the matching values to FragmentStickerMainBindingAdapter.
 * Bit 0x80 means a full refresh and is the only bit invalidateAll sets, so the constructor's call
 * makes the first pass apply every value and attach both click handlers. Clicks return through
 * _internalCallbackOnClick, which picks a listener by source id.
 */
package sticker.naver.com.nsticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sticker.naver.com.nsticker.BR;
import sticker.naver.com.nsticker.R;

public class FragmentStickerMainBindingImpl extends FragmentStickerMainBinding implements sticker.naver.com.nsticker.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives five views that have no binding expressions fixed slots 7 to 11 in the 12-slot array
     * built by mapBindings. Slot 0 holds the root and slots 1 to 6 hold the tagged bound views;
     * sIncludes is null because the layout includes nothing.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_separator, 7);
        sViewsWithIds.put(R.id.bottom_separator, 8);
        sViewsWithIds.put(R.id.sticker_pack_layer, 9);
        sViewsWithIds.put(R.id.setting_plus_icon, 10);
        sViewsWithIds.put(R.id.new_badge, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mCallback5 carries source id 2 and goes on stickerNetworkRetry; mCallback4 carries source id
     * 1 and goes on stickerSettingPlusLayer. Both are built once here and attached only during a
     * full-refresh pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FragmentStickerMainBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns the 12-slot view array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentStickerMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 0 because no variable is watched as an observable field.
        // Each slot is cast to the view type the layout must hold, so a layout that does not match
        // fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (sticker.naver.com.nsticker.ui.StickerListViewPager) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[7]
            );
        // Clearing each bound view's tag removes the marker mapBindings used to find it, which
        // leaves the tag free for other use; setRootTag then links the root view to this binding.
        this.loadingDialog.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stickerListViewPager.setTag(null);
        this.stickerNetworkRetry.setTag(null);
        this.stickerNetworkRetryContainer.setTag(null);
        this.stickerPackRecycler.setTag(null);
        this.stickerSettingPlusLayer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new sticker.naver.com.nsticker.generated.callback.OnClickListener(this, 2);
        mCallback4 = new sticker.naver.com.nsticker.generated.callback.OnClickListener(this, 1);
        // Runs after both click wrappers exist, so the full pass it schedules never attaches a
        // null handler. It also replaces the all-ones initial flags with 0x80 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with a setter's OR or with the
        // read-and-clear in executeBindings.
        synchronized(this) {
                // Assigning instead of OR-ing drops any single bits, and nothing is lost: 0x80 is
                // part of every mask executeBindings tests.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work for any set bit, including 0x2 and 0x20, which no block in
            // executeBindings applies on its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id so the caller can tell the variable does not belong to
        // this layout. A null value for a boolean id fails on unboxing with NullPointerException,
        // and a value of the wrong type fails with ClassCastException.
        boolean variableSet = true;
        if (BR.stickerPackItemSpacingDecoration == variableId) {
            setStickerPackItemSpacingDecoration((sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration) variable);
        }
        else if (BR.stickerSettingListener == variableId) {
            setStickerSettingListener((sticker.naver.com.nsticker.listener.StickerSettingListener) variable);
        }
        else if (BR.swipeEnable == variableId) {
            setSwipeEnable((boolean) variable);
        }
        else if (BR.isShownRetry == variableId) {
            setIsShownRetry((boolean) variable);
        }
        else if (BR.isShownSetting == variableId) {
            setIsShownSetting((boolean) variable);
        }
        else if (BR.stickerRetryListener == variableId) {
            setStickerRetryListener((sticker.naver.com.nsticker.listener.StickerRetryListener) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStickerPackItemSpacingDecoration(@Nullable sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration StickerPackItemSpacingDecoration) {
        this.mStickerPackItemSpacingDecoration = StickerPackItemSpacingDecoration;
        synchronized(this) {
            // Example: setting a decoration leaves 0x1. In executeBindings, 0x1 & 0x81 is nonzero,
            // so only setRecyclerViewItemDecoration runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.stickerPackItemSpacingDecoration);
        super.requestRebind();
    }
    @Override
    public void setStickerSettingListener(@Nullable sticker.naver.com.nsticker.listener.StickerSettingListener StickerSettingListener) {
        this.mStickerSettingListener = StickerSettingListener;
        synchronized(this) {
            // Neither listener bit is tested in executeBindings. The click path reads
            // mStickerSettingListener or mStickerRetryListener when the click happens, so a new
            // listener takes effect at once, even before any rebind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.stickerSettingListener);
        super.requestRebind();
    }
    @Override
    public void setSwipeEnable(boolean SwipeEnable) {
        this.mSwipeEnable = SwipeEnable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.swipeEnable);
        super.requestRebind();
    }
    @Override
    public void setIsShownRetry(boolean IsShownRetry) {
        this.mIsShownRetry = IsShownRetry;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isShownRetry);
        super.requestRebind();
    }
    @Override
    public void setIsShownSetting(boolean IsShownSetting) {
        this.mIsShownSetting = IsShownSetting;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isShownSetting);
        super.requestRebind();
    }
    @Override
    public void setStickerRetryListener(@Nullable sticker.naver.com.nsticker.listener.StickerRetryListener StickerRetryListener) {
        this.mStickerRetryListener = StickerRetryListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.stickerRetryListener);
        super.requestRebind();
    }
    @Override
    public void setIsLoading(boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            // Example: setIsLoading(true) leaves 0x40. Then 0x40 & 0xc0 is nonzero, so setLoading
            // runs, while 0x40 & 0x84, 0x88, 0x81, 0x90 and 0x80 are all zero, so no other adapter
            // call is made.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered, which matches the local field
        // count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock. A setter that runs after the
        // lock is released sets its bit again and requests another pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration = mStickerPackItemSpacingDecoration;
        sticker.naver.com.nsticker.listener.StickerSettingListener stickerSettingListener = mStickerSettingListener;
        boolean swipeEnable = mSwipeEnable;
        boolean isShownRetry = mIsShownRetry;
        boolean isShownSetting = mIsShownSetting;
        sticker.naver.com.nsticker.listener.StickerRetryListener stickerRetryListener = mStickerRetryListener;
        boolean isLoading = mIsLoading;
        // Each mask pairs one variable's bit with 0x80. A value is applied when it changed or when
        // a full refresh is pending.
        if ((dirtyFlags & 0xc0L) != 0) {

            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setLoading(this.loadingDialog, isLoading);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setViewPagerSwipeEnable(this.stickerListViewPager, swipeEnable);
        }
        // Runs only on a full refresh. The click wrappers and the null item animator do not depend
        // on any variable, so they need to be set only once.
        if ((dirtyFlags & 0x80L) != 0) {

            this.stickerNetworkRetry.setOnClickListener(mCallback5);
            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setRecyclerViewItemAnimator(this.stickerPackRecycler, (androidx.recyclerview.widget.RecyclerView.ItemAnimator) null);
            this.stickerSettingPlusLayer.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setIsShownRetry(this.stickerNetworkRetryContainer, isShownRetry);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setRecyclerViewItemDecoration(this.stickerPackRecycler, stickerPackItemSpacingDecoration);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setIsShownSetting(this.stickerSettingPlusLayer, isShownSetting);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // Source id 2 comes from stickerNetworkRetry. The listener is read when the click
            // happens, and if it is null the click does nothing.
            case 2: {
                // StickerRetryListener stickerRetryListener
                sticker.naver.com.nsticker.listener.StickerRetryListener stickerRetryListener = mStickerRetryListener;
                // StickerRetryListener stickerRetryListener != null
                boolean stickerRetryListenerJavaLangObjectNull = false;



                stickerRetryListenerJavaLangObjectNull = (stickerRetryListener) != (null);
                if (stickerRetryListenerJavaLangObjectNull) {




                    stickerRetryListener.onClickRetry();
                }
                break;
            }
            // Source id 1 comes from stickerSettingPlusLayer and calls onMarketClick when a
            // listener is set; with no listener the click does nothing.
            case 1: {
                // StickerSettingListener stickerSettingListener
                sticker.naver.com.nsticker.listener.StickerSettingListener stickerSettingListener = mStickerSettingListener;
                // StickerSettingListener stickerSettingListener != null
                boolean stickerSettingListenerJavaLangObjectNull = false;



                stickerSettingListenerJavaLangObjectNull = (stickerSettingListener) != (null);
                if (stickerSettingListenerJavaLangObjectNull) {




                    stickerSettingListener.onMarketClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): stickerPackItemSpacingDecoration
        flag 1 (0x2L): stickerSettingListener
        flag 2 (0x4L): swipeEnable
        flag 3 (0x8L): isShownRetry
        flag 4 (0x10L): isShownSetting
        flag 5 (0x20L): stickerRetryListener
        flag 6 (0x40L): isLoading
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
