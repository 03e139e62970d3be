/*
 * Concrete binding for the volume menu. It forwards both seek bars' events to the current
 * VolumeMenuViewModel and gives that model to the toolbar. Six listener objects, three per bar,
 * are built once with distinct source ids. Each one routes into one of three shared callback
 * methods, which use a switch on the id to pick the video or the music handler. executeBindings
 * attaches the listeners only on a full invalidate, and updates the toolbar on any model change.
 * Dirty tracking is the same two-bit scheme as the other menus: 0x1 for the model and 0x2 for
 * everything.
 */
package com.navercorp.cineditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentMenuVolumeBindingImpl extends CineditorFragmentMenuVolumeBinding implements com.navercorp.cineditor.generated.callback.OnStopTrackingTouch.Listener, com.navercorp.cineditor.generated.callback.OnStartTrackingTouch.Listener, com.navercorp.cineditor.generated.callback.OnProgressChanged.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 4 to 9 come from view ids. Slots 0 to 3 are the root, the video bar (1), the music bar
    // (2) and the toolbar (3), which is why ten slots are requested.
    sViewsWithIds.put(R.id.ivVideoVolume, 4);
    sViewsWithIds.put(R.id.tvVideoVolume, 5);
    sViewsWithIds.put(R.id.groupVideoVolume, 6);
    sViewsWithIds.put(R.id.ivMusicVolume, 7);
    sViewsWithIds.put(R.id.tvMusicVolume, 8);
    sViewsWithIds.put(R.id.groupMusicVolume, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
  // listeners
  private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mMusicStopTrackingCallback;
  private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch mMusicStartTrackingCallback;
  private final androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mMusicProgressChangedCallback;
  private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mVideoStopTrackingCallback;
  private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch mVideoStartTrackingCallback;
  private final androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mVideoProgressChangedCallback;

  public CineditorFragmentMenuVolumeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private CineditorFragmentMenuVolumeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments are reordered to match the field order. For example, groupMusicVolume takes
    // slot 9 and videoVolumeSeekbar slot 1.
    super(bindingComponent, root, 0
        , (com.navercorp.cineditor.presentation.menu.BottomMenuView) bindings[3]
        , (androidx.constraintlayout.widget.Group) bindings[9]
        , (androidx.constraintlayout.widget.Group) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[4]
        , (com.navercorp.cineditor.common.widget.CineditorSeekbar) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[5]
        , (com.navercorp.cineditor.common.widget.CineditorSeekbar) bindings[1]
        );
    this.bottomToolbar.setTag(null);
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.musicVolumeSeekbar.setTag(null);
    this.videoVolumeSeekbar.setTag(null);
    setRootTag(root);
    // listeners
    mMusicStopTrackingCallback = new com.navercorp.cineditor.generated.callback.OnStopTrackingTouch(this, 6);
    mMusicStartTrackingCallback = new com.navercorp.cineditor.generated.callback.OnStartTrackingTouch(this, 4);
    mMusicProgressChangedCallback = new com.navercorp.cineditor.generated.callback.OnProgressChanged(this, 5);
    mVideoStopTrackingCallback = new com.navercorp.cineditor.generated.callback.OnStopTrackingTouch(this, 3);
    mVideoStartTrackingCallback = new com.navercorp.cineditor.generated.callback.OnStartTrackingTouch(this, 1);
    mVideoProgressChangedCallback = new com.navercorp.cineditor.generated.callback.OnProgressChanged(this, 2);
    // The listeners are created first, because the rebind requested here is the one that attaches
    // them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 alone triggers both the toolbar update and the listener attachment.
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
    // Any id other than BR.viewModel returns false, and a value of the wrong type fails the cast.
    if (BR.viewModel == variableId) {
      setViewModel((com.navercorp.cineditor.presentation.menu.volume.VolumeMenuViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.navercorp.cineditor.presentation.menu.volume.VolumeMenuViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR-ing keeps any pending full invalidate, so the listener attachment it implies is not
      // lost.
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
      // The bits are read and cleared under the lock, so a change during binding leads to another
      // pass.
      mDirtyFlags = 0;
    }
    com.navercorp.cineditor.presentation.menu.volume.VolumeMenuViewModel viewModel = mViewModel;
    if ((dirtyFlags & 0x3L) != 0) {
      this.bottomToolbar.setViewModel(viewModel);
    }
    // The listeners do not depend on the model, so they are reattached only on a full invalidate.
    // A plain model change (0x1) only updates the toolbar. A null inverse listener means progress
    // is not two-way bound.
    if ((dirtyFlags & 0x2L) != 0) {
      androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.musicVolumeSeekbar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)mMusicStartTrackingCallback, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)mMusicStopTrackingCallback, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)mMusicProgressChangedCallback, (androidx.databinding.InverseBindingListener)null);
      androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.videoVolumeSeekbar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)mVideoStartTrackingCallback, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)mVideoStopTrackingCallback, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)mVideoProgressChangedCallback, (androidx.databinding.InverseBindingListener)null);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnStopTrackingTouch(int sourceId , android.widget.SeekBar seekBar) {
    // localize variables for thread safety
    com.navercorp.cineditor.presentation.menu.volume.VolumeMenuViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // Ids 3 and 6 are the only stop callbacks. Any other id matches no case, and nothing happens.
    switch(sourceId) {
      case 3: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          // The whole SeekBar is passed, not just its progress, so the model reads the final value
          // itself.
          viewModel.onStopVideoTrackingTouch(seekBar);
        }
        break;
      }
      case 6: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          // The music bar's stop event (id 6) goes to onStopVolumeTrackingTouch, not to a
          // music-named method.
          viewModel.onStopVolumeTrackingTouch(seekBar);
        }
        break;
      }
    }
  }
  @Override
  public final void _internalCallbackOnStartTrackingTouch(int sourceId , android.widget.SeekBar seekBar) {
    // localize variables for thread safety
    com.navercorp.cineditor.presentation.menu.volume.VolumeMenuViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // Ids 1 (video) and 4 (music) are the start callbacks. A null model makes either case a no-op.
    switch(sourceId) {
      case 1: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.onVideoVolumeTrackingStarted();
        }
        break;
      }
      case 4: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.onMusicVolumeTrackingStarted();
        }
        break;
      }
    }
  }
  @Override
  public final void _internalCallbackOnProgressChanged(int sourceId , android.widget.SeekBar seekBar, int progress, boolean fromUser) {
    // localize variables for thread safety
    com.navercorp.cineditor.presentation.menu.volume.VolumeMenuViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // Ids 2 (video) and 5 (music) are the progress callbacks. For example, moving the music bar to
    // 70 with a model set calls setMusicVolumeFromProgress(70). fromUser is not checked, so
    // changes made in code are forwarded too.
    switch(sourceId) {
      case 2: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.setVideoVolumeFromProgress(progress);
        }
        break;
      }
      case 5: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.setMusicVolumeFromProgress(progress);
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
