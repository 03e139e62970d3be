/*
 * Concrete binding for the sign menu layout. The constructor resolves the root, the toolbar and
 * two id-mapped views into a four-slot array, then marks everything dirty. setViewModel and
 * invalidateAll record their changes as bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and, if either bit is set, hands the current
 * model to the toolbar. No field is observed, so onFieldChange always reports no change.
 */
package com.navercorp.cineditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentMenuSignBindingImpl extends CineditorFragmentMenuSignBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The id map fills slots 2 and 3. Slot 0 holds the root and slot 1 the toolbar, which is why
    // mapBindings is asked for four slots.
    sViewsWithIds.put(R.id.btnImageLabel, 2);
    sViewsWithIds.put(R.id.ivSignControl, 3);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

  public CineditorFragmentMenuSignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private CineditorFragmentMenuSignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.navercorp.cineditor.presentation.menu.BottomMenuView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        );
    this.bottomToolbar.setTag(null);
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    // Sets the full-invalidate bit, so the first rebind pushes the model into the toolbar even if
    // setViewModel is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns the bits instead of OR-ing them: 0x2 alone already triggers every binding,
        // so a pending 0x1 need not be kept.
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
    // Returns false for any id other than BR.viewModel, so the caller knows the variable was not
    // taken. A value of another type fails the cast with a ClassCastException.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.navercorp.cineditor.presentation.menu.sign.SignMenuViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.sign.SignMenuViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR-ing keeps a pending full invalidate (0x2) that has not yet been executed.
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
      // The flags are copied and reset under the lock. A change that arrives while binding runs
      // therefore sets fresh bits and leads to another pass instead of being lost.
      mDirtyFlags = 0;
    }
    com.navercorp.cineditor.presentation.menu.sign.SignMenuViewModel viewModel = mViewModel;
    // 0x3 matches either a new model (0x1) or a full invalidate (0x2). For example, after
    // setViewModel alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the toolbar is updated.
    if ((dirtyFlags & 0x3L) != 0) {
      this.bottomToolbar.setViewModel(viewModel);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
