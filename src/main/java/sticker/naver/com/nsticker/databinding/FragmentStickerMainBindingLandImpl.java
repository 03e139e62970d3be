/*
 * Connects a RelativeLayout-rooted sticker main screen to seven variables and forwards changes to
 * FragmentStickerMainBindingAdapter. Each setter records its variable in one bit of mDirtyFlags
 * while holding this object's lock, then notifies property observers and asks for a rebind. The
 * next executeBindings pass snapshots and zeroes the bits and makes only the adapter calls whose
 * mask they hit. invalidateAll sets bit 0x80, which hits every mask, and the constructor calls it
 * last. The two click wrappers send taps back to _internalCallbackOnClick, which calls whichever
 * listener is stored when the tap happens.
 */
package sticker.naver.com.nsticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sticker.naver.com.nsticker.BR;
import sticker.naver.com.nsticker.R;

public class FragmentStickerMainBindingLandImpl extends FragmentStickerMainBinding implements sticker.naver.com.nsticker.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * mapBindings places these five ids, which carry no expressions, at slots 7 through 11. Tagged
     * bound views take slots 1 through 6 and the root takes slot 0. No layout is included, so
     * sIncludes stays null.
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
     * mCallback3 uses source id 2 for the retry button, and mCallback2 uses source id 1 for the
     * settings layer. They are created once and attached only when bit 0x80 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentStickerMainBindingLandImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 12-entry view array by scanning the root's tree, then hands it to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentStickerMainBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 is passed because nothing here is observed field by field.
        // Every slot is cast to its expected view class, so an inflated layout with a different
        // view type throws ClassCastException.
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
        // setTag(null) on each bound view and on the root removes the binding marker used while
        // mapping; setRootTag links the root to this binding object.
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
        mCallback3 = new sticker.naver.com.nsticker.generated.callback.OnClickListener(this, 2);
        mCallback2 = new sticker.naver.com.nsticker.generated.callback.OnClickListener(this, 1);
        // Placed after both click wrappers are assigned, so the refresh it requests attaches real
        // handlers. It also swaps the all-ones start value for the single bit 0x80.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking makes this assignment atomic with respect to setters and to executeBindings'
        // read-and-clear.
        synchronized(this) {
                // A plain assignment is enough because 0x80 alone triggers every block in
                // executeBindings.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever any bit is set. This includes a pending listener bit (0x2 or
            // 0x20), even though such a bit changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Matches the BR id and calls the typed setter, or returns false for an id this layout
        // does not declare. Boolean ids are unboxed, so null throws NullPointerException and a
        // non-Boolean value throws ClassCastException.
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
            // A new decoration leaves bit 0x1. Of the tested masks only 0x81 overlaps it, so the
            // next pass makes just setRecyclerViewItemDecoration.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.stickerPackItemSpacingDecoration);
        super.requestRebind();
    }
    @Override
    public void setStickerSettingListener(@Nullable sticker.naver.com.nsticker.listener.StickerSettingListener StickerSettingListener) {
        this.mStickerSettingListener = StickerSettingListener;
        synchronized(this) {
            // No block in executeBindings tests bit 0x2 or 0x20. Taps read the current listener
            // field, so a replaced listener is used from the next tap, with or without a rebind.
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
            // Worked case: setIsLoading(false) leaves dirtyFlags at 0x40. Since 0x40 & 0xc0 =
            // 0x40, setLoading receives false. Every other mask gives 0, so nothing else is
            // touched.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0, no observable field exists whose change
        // could need handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock. A setter that follows sets its bit
        // afresh and schedules a new pass, so its change still reaches the views.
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
        // Each mask is one variable's bit OR 0x80, so the adapter call runs when that value
        // changed or on a full refresh.
        if ((dirtyFlags & 0xc0L) != 0) {

            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setLoading(this.loadingDialog, isLoading);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setViewPagerSwipeEnable(this.stickerListViewPager, swipeEnable);
        }
        // Only a full refresh sets the click wrappers and passes a null item animator, because
        // none of these depend on a variable.
        if ((dirtyFlags & 0x80L) != 0) {

            this.stickerNetworkRetry.setOnClickListener(mCallback3);
            sticker.naver.com.nsticker.ui.databinder.FragmentStickerMainBindingAdapter.setRecyclerViewItemAnimator(this.stickerPackRecycler, (androidx.recyclerview.widget.RecyclerView.ItemAnimator) null);
            this.stickerSettingPlusLayer.setOnClickListener(mCallback2);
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
            // Tap on stickerNetworkRetry: the stored retry listener is read now and called only if
            // it is non-null.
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
            // Tap on stickerSettingPlusLayer: onMarketClick is called on the stored settings
            // listener, or nothing happens when none is set.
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
