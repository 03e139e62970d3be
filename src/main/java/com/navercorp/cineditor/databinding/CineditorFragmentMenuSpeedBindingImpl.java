/*
 * Concrete binding for the speed menu. It forwards seek bar events to the current
 * SpeedMenuViewModel and gives that model to the toolbar. Two listener objects are created once in
 * the constructor and route back into this class's callback methods. executeBindings attaches them
 * to the seek bar only on a full invalidate, and passes the model to the toolbar whenever it
 * changes. Both callbacks copy mViewModel into a local variable and do nothing while it is null,
 * so events that arrive before a model is set, or after it is cleared, are dropped.
 */
package com.navercorp.cineditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentMenuSpeedBindingImpl extends CineditorFragmentMenuSpeedBinding implements com.navercorp.cineditor.generated.callback.OnProgressChanged.Listener, com.navercorp.cineditor.generated.callback.OnStopTrackingTouch.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the label is found by id, in slot 3. Slot 0 is the root, slot 1 the seek bar and slot 2
    // the toolbar.
    sViewsWithIds.put(R.id.tvSpeed, 3);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
  // listeners
  private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mSpeedStopTrackingCallback;
  /**
   * Both listeners are built once with fixed source ids (1 for progress, 2 for stop) and reused on
   * every rebind.
   */
  private final androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mSpeedProgressChangedCallback;

  public CineditorFragmentMenuSpeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private CineditorFragmentMenuSpeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.navercorp.cineditor.presentation.menu.BottomMenuView) bindings[2]
        , (com.navercorp.cineditor.common.widget.CineditorSeekbar) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.bottomToolbar.setTag(null);
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.speedSeekbar.setTag(null);
    setRootTag(root);
    // listeners
    mSpeedStopTrackingCallback = new com.navercorp.cineditor.generated.callback.OnStopTrackingTouch(this, 2);
    mSpeedProgressChangedCallback = new com.navercorp.cineditor.generated.callback.OnProgressChanged(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-invalidate bit, which covers both the toolbar and the seek bar
        // listeners.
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
    // Any id other than BR.viewModel is reported as not taken. A value of the wrong type fails the
    // cast.
    if (BR.viewModel == variableId) {
      setViewModel((com.navercorp.cineditor.presentation.menu.speed.SpeedMenuViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.speed.SpeedMenuViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR-ing keeps a pending 0x2, so a model change cannot cancel a queued listener attachment.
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
      // The bits are taken and cleared atomically, so a concurrent setViewModel schedules another
      // pass instead of being lost.
      mDirtyFlags = 0;
    }
    com.navercorp.cineditor.presentation.menu.speed.SpeedMenuViewModel viewModel = mViewModel;
    if ((dirtyFlags & 0x3L) != 0) {
      this.bottomToolbar.setViewModel(viewModel);
    }
    // The listeners depend on nothing in the model, so they are set only on a full invalidate
    // (0x2), not when just the model changes. Passing null for start-tracking and for the inverse
    // listener means no start event is handled and there is no two-way binding of progress.
    if ((dirtyFlags & 0x2L) != 0) {
      androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.speedSeekbar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)mSpeedStopTrackingCallback, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)mSpeedProgressChangedCallback, (androidx.databinding.InverseBindingListener)null);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnProgressChanged(int sourceId , android.widget.SeekBar seekBar, int progress, boolean fromUser) {
    // localize variables for thread safety
    com.navercorp.cineditor.presentation.menu.speed.SpeedMenuViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // sourceId is not checked because id 1 is the only progress callback here. With a model
    // present, progress 40 leads to setSpeedFromProgress(40).
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.setSpeedFromProgress(progress);
    }
  }
  @Override
  public final void _internalCallbackOnStopTrackingTouch(int sourceId , android.widget.SeekBar seekBar) {
    // localize variables for thread safety
    com.navercorp.cineditor.presentation.menu.speed.SpeedMenuViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel != null && seekBar != null
    boolean viewModelJavaLangObjectNullSeekBarJavaLangObjectNull = false;
    // seekBar.getProgress()
    int seekBarGetProgress = 0;

    // Both the model and the seek bar must be non-null. The value passed is the bar's position
    // when the touch ends.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    viewModelJavaLangObjectNullSeekBarJavaLangObjectNull = (viewModelJavaLangObjectNull) && ((seekBar) != (null));
    if (viewModelJavaLangObjectNullSeekBarJavaLangObjectNull) {
      seekBarGetProgress = seekBar.getProgress();
      viewModel.onStopTrackingTouch(seekBar.getProgress());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
