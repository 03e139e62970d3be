/*
 * Forwards the CropMenuViewModel into ratioBottomMenuView. The root ConstraintLayout in slot 0 and
 * the BottomMenuView in slot 1 are found through their tags, and sViewsWithIds maps the
 * RecyclerView's id to slot 2. setViewModel sets bit 0x1 and invalidateAll sets bit 0x2.
 * executeBindings passes the current view model to the bottom menu when either bit is set.
 */
package com.navercorp.cineditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentMenuCropBindingImpl extends CineditorFragmentMenuCropBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView carries no binding expression, so it is found by its view id and stored
        // in slot 2 instead of through a tag.
        sViewsWithIds.put(R.id.ratioRecyclerView, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CineditorFragmentMenuCropBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CineditorFragmentMenuCropBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.navercorp.cineditor.presentation.menu.BottomMenuView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Slot 0 is the root ConstraintLayout, kept in its own field because the base class does
        // not expose it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only views found by tag have their tags cleared, so ratioRecyclerView is left alone.
        this.ratioBottomMenuView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, so the pass after construction forwards the view model even when
                // none was set, in which case null is passed.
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
            setViewModel((com.navercorp.cineditor.presentation.menu.crop.CropMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.crop.CropMenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks a new view model so the next pass forwards it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.navercorp.cineditor.presentation.menu.crop.CropMenuViewModel viewModel = mViewModel;
        // The mask covers both bits: after setViewModel the flags are 0x1, and 0x1 & 0x3 = 0x1
        // forwards it; after invalidateAll they are 0x2, and 0x2 & 0x3 = 0x2 forwards it too.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ratioBottomMenuView.setViewModel(viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
