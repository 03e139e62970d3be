/*
 * Connects the filter menu layout to a FilterMenuViewModel. The constructor locates the views,
 * builds two seek bar callbacks and marks everything dirty. setViewModel marks only the model bit.
 * executeBindings then pushes the model into the bottom toolbar and, on a full invalidation, wires
 * the intensity seek bar. Seek bar events come back through the two _internalCallback methods,
 * which read mViewModel at event time and forward progress and touch-start to it, doing nothing
 * while no model is set. mDirtyFlags is the shared state and is guarded by synchronizing on this.
 */
package com.navercorp.cineditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentMenuFilterBindingImpl extends CineditorFragmentMenuFilterBinding implements com.navercorp.cineditor.generated.callback.OnProgressChanged.Listener, com.navercorp.cineditor.generated.callback.OnStartTrackingTouch.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id fill binding slots 3 to 7. Slots 0 to 2 (root, intensity seek bar,
        // bottom toolbar) are located by mapBindings through their tags, so these indices must
        // agree with the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.seekbarContainer, 3);
        sViewsWithIds.put(R.id.intensityTextView, 4);
        sViewsWithIds.put(R.id.filterListView, 5);
        sViewsWithIds.put(R.id.loaddingProgressContainer, 6);
        sViewsWithIds.put(R.id.progressView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final SeekBarBindingAdapter.OnProgressChanged mCallback19;
    private final SeekBarBindingAdapter.OnStartTrackingTouch mCallback20;

    public CineditorFragmentMenuFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 sizes the bindings array, one slot for each index 0 to 7 used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CineditorFragmentMenuFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.navercorp.cineditor.presentation.menu.BottomMenuView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.navercorp.cineditor.common.widget.CineditorSeekbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        // Only the tag-located views (slots 0 to 2) have their tags cleared; the id-located slots
        // 3 to 7 are left as they are.
        this.bottomToolbar.setTag(null);
        this.intensitySeekbarView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.navercorp.cineditor.generated.callback.OnProgressChanged(this, 1);
        mCallback20 = new com.navercorp.cineditor.generated.callback.OnStartTrackingTouch(this, 2);
        // Runs last so the first executeBindings sees the full-invalidation bit and attaches the
        // seek bar listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; it is assigned, not ORed, so it replaces the
                // all-ones start value from the field initializer.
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
        if (BR.viewModel == variableId) {
            // A value of another type fails here with ClassCastException; null is accepted and
            // clears the model.
            setViewModel((com.navercorp.cineditor.presentation.menu.filter.FilterMenuViewModel) variable);
        }
        else {
            // Any other variable id is reported as not handled rather than thrown.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.filter.FilterMenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks only the model as changed, so the next executeBindings updates the
            // toolbar without re-wiring the seek bar.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever asks
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so that a setViewModel racing with this pass
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.navercorp.cineditor.presentation.menu.filter.FilterMenuViewModel viewModel = mViewModel;
        // Mask 0x3 covers both a model change and a full invalidation; for example flags 0x1 after
        // setViewModel pass here but skip the 0x2 block below.
        if ((dirtyFlags & 0x3L) != 0) {

            this.bottomToolbar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Start-touch and progress-changed callbacks are attached; the stop-touch listener and
            // the inverse-binding listener are passed as null.
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.intensitySeekbarView, mCallback20, null, mCallback19, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnProgressChanged(int sourceId , android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.navercorp.cineditor.presentation.menu.filter.FilterMenuViewModel viewModel = mViewModel;



        // mViewModel was copied to a local first, so the null check and the call use the same
        // reference even if setViewModel runs meanwhile; with no model the event is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.setIntensityFromSeekbar(progress, fromUser);
        }
    }
    @Override
    public final void _internalCallbackOnStartTrackingTouch(int sourceId , android.widget.SeekBar seekBar) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.navercorp.cineditor.presentation.menu.filter.FilterMenuViewModel viewModel = mViewModel;



        // Same pattern as above: a touch start while no model is set is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onStartTrackingTouch();
        }
    }
    /**
     * Starts as all ones until the constructor's invalidateAll overwrites it with 0x2; any nonzero
     * value makes hasPendingBindings report true.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
