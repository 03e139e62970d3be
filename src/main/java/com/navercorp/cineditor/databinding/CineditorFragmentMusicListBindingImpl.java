/*
 * Concrete binding for the music list layout: it maps the inflated views into slots, installs two
 * click listeners once, and routes their clicks to the current view model. Bits in mDirtyFlags
 * record what changed. Setters and invalidateAll set bits and request a rebind, and
 * executeBindings later copies and clears those bits under the object lock before touching any
 * view. The click handlers read mViewModel only when a click happens, so replacing the view model
 * needs no listener rework.
 */
package com.navercorp.cineditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentMusicListBindingImpl extends CineditorFragmentMusicListBinding implements com.navercorp.cineditor.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to slot indexes in the array built by mapBindings. Slot 0 is the root, and slots
   * 1 and 2 are the cancel and attach views, which are found by binding tag rather than by id, so
   * they are absent here.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.musicGnb, 3);
    sViewsWithIds.put(R.id.musicGnbTitle, 4);
    sViewsWithIds.put(R.id.musicListRefreshContainer, 5);
    sViewsWithIds.put(R.id.tabLayout, 6);
    sViewsWithIds.put(R.id.viewPager, 7);
  }
  /**
   * Starts with every bit set, so hasPendingBindings reports true before the first invalidateAll.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private final android.view.View.OnClickListener mCallback5;
  private final android.view.View.OnClickListener mCallback6;

  public CineditorFragmentMusicListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the slot count: the root, the two tagged views and the five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private CineditorFragmentMusicListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
      , (android.widget.TextView) bindings[2]
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[4]
      , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
      , (com.google.android.material.tabs.TabLayout) bindings[6]
      , (androidx.viewpager.widget.ViewPager) bindings[7]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.musicGnbAttach.setTag(null);
    this.musicGnbCancel.setTag(null);
    // Records this binding on the root view, so later lookups of the same view return this
    // instance.
    setRootTag(root);
    // listeners
    mCallback5 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 1);
    // Source ids 1 and 2 choose the branch in _internalCallbackOnClick: 1 belongs to the cancel
    // view's listener and 2 to the attach view's.
    mCallback6 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x2 is the only bit executeBindings checks, and it is the bit that installs the
            // click listeners.
            mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, the initial -1 included, means a binding pass is still owed.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than BR.viewModel returns false, telling the caller the variable does not
    // belong to this layout; a value of the wrong class fails the cast.
    if (BR.viewModel == variableId) {
      setViewModel((com.navercorp.cineditor.presentation.menu.music.MusicListViewModel) variable);
    }
    else {
      variableSet = false;
    }
            return variableSet;
  }

  public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.music.MusicListViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 marks the view model as changed; executeBindings does not test it, because the
      // clicks fetch mViewModel themselves.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observed field can report a change and this always returns
    // false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Because the bits are copied and zeroed under the lock, a bit that another thread sets after
    // this point triggers a fresh pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.navercorp.cineditor.presentation.menu.music.MusicListViewModel viewModel = mViewModel;
    // Listeners are set only on a full invalidation, and the constructor's invalidateAll makes
    // sure this happens on the first pass.
    if ((dirtyFlags & 0x2L) != 0) {

      this.musicGnbAttach.setOnClickListener(mCallback6);
      this.musicGnbCancel.setOnClickListener(mCallback5);
    }
  }
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // A null view model turns either click into a no-op. Example: a tap on the attach view arrives
    // as sourceId 2 and calls addSelectedBgm on the current view model.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // viewModel
        com.navercorp.cineditor.presentation.menu.music.MusicListViewModel viewModel1 = mViewModel;

        viewModelJavaLangObjectNull1 = (viewModel1) != (null);
        if (viewModelJavaLangObjectNull1) {

          viewModel1.cancelSelect();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull2 = false;
        // viewModel
        com.navercorp.cineditor.presentation.menu.music.MusicListViewModel viewModel2 = mViewModel;

        viewModelJavaLangObjectNull2 = (viewModel2) != (null);
        if (viewModelJavaLangObjectNull2) {

          viewModel2.addSelectedBgm();
        }
        break;
      }
    }
  }
}
