/*
 * Concrete binding for the preview layout: it fills the view fields from a slot array and installs
 * two click listeners that switch the shared view model's preview mode. It also keeps the screen
 * on while the shared view model reports playback. Dirty bits in mDirtyFlags link these steps.
 * setGlobalViewModel marks 0x2, a change in the observed playing flag marks 0x1, invalidateAll
 * marks 0x8, and executeBindings consumes the bits under the object lock. The playing flag is a
 * LiveData2 held in observed slot 0, and each pass registers it again so it follows the current
 * shared view model.
 */
package com.navercorp.cineditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.apollo.uisupport.livedata.LiveData2;
import com.navercorp.cineditor.BR;
import com.navercorp.cineditor.R;

public class CineditorFragmentPreviewBindingImpl extends CineditorFragmentPreviewBinding implements com.navercorp.cineditor.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 3 to 20 are found by view id. Slot 0 is the root, and slots 1 and 2 are the fullscreen
   * and small-screen buttons, which are found by binding tag, so they are not listed.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.btnCancel, 3);
    sViewsWithIds.put(R.id.btnDone, 4);
    sViewsWithIds.put(R.id.playerView, 5);
    sViewsWithIds.put(R.id.playerBlockView, 6);
    sViewsWithIds.put(R.id.playerPlayPauseTouchArea, 7);
    sViewsWithIds.put(R.id.btnBigPlayPause, 8);
    sViewsWithIds.put(R.id.tvTotalDuration, 9);
    sViewsWithIds.put(R.id.btnUndo, 10);
    sViewsWithIds.put(R.id.btnRedo, 11);
    sViewsWithIds.put(R.id.btnPlay, 12);
    sViewsWithIds.put(R.id.zoomGuideView, 13);
    sViewsWithIds.put(R.id.signImageView, 14);
    sViewsWithIds.put(R.id.controlContainer, 15);
    sViewsWithIds.put(R.id.btnFullScreenPlay, 16);
    sViewsWithIds.put(R.id.currentTimeText, 17);
    sViewsWithIds.put(R.id.fullScreenSeekbar, 18);
    sViewsWithIds.put(R.id.totalPlayTimeText, 19);
    sViewsWithIds.put(R.id.fullScreenGroup, 20);
  }
  /**
   * All bits stay set until the first invalidateAll, so hasPendingBindings reports true before any
   * pass.
   */
  private long mDirtyFlags = -1L;
  private final android.view.View.OnClickListener mCallback25;
  private final android.view.View.OnClickListener mCallback26;

  public CineditorFragmentPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 21 slots: the root, the two tagged buttons and eighteen id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private CineditorFragmentPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observed slot 0 for the playing flag.
    super(bindingComponent, root, 1
      , (android.widget.ImageView) bindings[8]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[4]
      , (android.widget.ImageButton) bindings[16]
      , (android.widget.ImageButton) bindings[1]
      , (android.widget.ImageButton) bindings[12]
      , (android.widget.ImageButton) bindings[11]
      , (android.widget.ImageButton) bindings[10]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
      , (android.widget.TextView) bindings[17]
      , (androidx.constraintlayout.widget.Group) bindings[20]
      , (com.navercorp.cineditor.common.widget.CineditorSeekbar) bindings[18]
      , (android.view.View) bindings[6]
      , (android.widget.FrameLayout) bindings[7]
      , (com.navercorp.cineditor.common.widget.CineditorTextureView) bindings[5]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (com.navercorp.cineditor.presentation.preview.PreviewSignTouchLayout) bindings[14]
      , (android.widget.ImageButton) bindings[2]
      , (android.widget.TextView) bindings[19]
      , (android.widget.TextView) bindings[9]
      , (android.widget.TextView) bindings[13]
      );
    this.btnFullscreen.setTag(null);
    this.previewLayout.setTag(null);
    this.smallScreen.setTag(null);
    // Records this binding on the root view, so later lookups of the same view return this
    // instance.
    setRootTag(root);
    // listeners
    mCallback25 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 1);
    // Source id 1 (mCallback25, fullscreen button) and source id 2 (mCallback26, small-screen
    // button) choose the branch in _internalCallbackOnClick.
    mCallback26 = new com.navercorp.cineditor.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x8 is the full-refresh bit. It alone installs the listeners, and as part of mask
            // 0xb it also recomputes keep-screen-on.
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
    boolean variableSet = true;
    // Ids other than the two view models return false; a value of the wrong class fails the cast.
    if (BR.globalViewModel == variableId) {
      setGlobalViewModel((com.navercorp.cineditor.presentation.CineditorViewModel) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((com.navercorp.cineditor.presentation.preview.PreviewViewModel) variable);
    }
    else {
      variableSet = false;
    }
            return variableSet;
  }

  public void setGlobalViewModel(@Nullable com.navercorp.cineditor.presentation.CineditorViewModel GlobalViewModel) {
    this.mGlobalViewModel = GlobalViewModel;
    synchronized(this) {
      // 0x2 lies inside mask 0xb, so a new shared view model has its playing flag read again and
      // the observer moved to it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.globalViewModel);
    super.requestRebind();
  }
  /**
   * Only stores the reference: no dirty bit, notification or rebind follows, and no expression in
   * this binding reads it.
   */
  public void setViewModel(@Nullable com.navercorp.cineditor.presentation.preview.PreviewViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the playing flag registered in executeBindings; returning true asks the base class
    // to schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeGlobalViewModelIsPlaying((LiveData2<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeGlobalViewModelIsPlaying(LiveData2<java.lang.Boolean> GlobalViewModelIsPlaying, int fieldId) {
    // Only a whole-value change (BR._all) counts; any other field id is ignored and returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.navercorp.cineditor.presentation.CineditorViewModel globalViewModel = mGlobalViewModel;
    LiveData2<java.lang.Boolean> globalViewModelIsPlaying = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxGlobalViewModelIsPlaying = false;

    // 0xb is 0x1 | 0x2 | 0x8: the flag changed, the shared view model was replaced, or a full
    // refresh was asked for.
    if ((dirtyFlags & 0xbL) != 0) {

      if (globalViewModel != null) {
        // read globalViewModel.isPlaying
        globalViewModelIsPlaying = globalViewModel.isPlaying();
      }
      // Registering a null value drops any earlier observer, so a previous view model's flag no
      // longer triggers passes.
      updateLiveDataRegistration(0, globalViewModelIsPlaying);

      // safeUnbox turns a null value into false. Example: a null shared view model leaves the flag
      // null, so keep-screen-on becomes false; a value of true keeps the screen on.
      if (globalViewModelIsPlaying != null) {
        // read globalViewModel.isPlaying.getValue()
        androidxDatabindingViewDataBindingSafeUnboxGlobalViewModelIsPlaying = androidx.databinding.ViewDataBinding.safeUnbox(globalViewModelIsPlaying.getValue());
      }
    }
    if ((dirtyFlags & 0x8L) != 0) {

      this.btnFullscreen.setOnClickListener(mCallback25);
      this.smallScreen.setOnClickListener(mCallback26);
    }
    if ((dirtyFlags & 0xbL) != 0) {

      this.previewLayout.setKeepScreenOn(androidxDatabindingViewDataBindingSafeUnboxGlobalViewModelIsPlaying);
    }
  }
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // Both branches read mGlobalViewModel when the click happens and do nothing if it is null. The
    // fullscreen button (id 1) passes true to setPreviewMode, and the small-screen button (id 2)
    // passes false.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // globalViewModel != null
        boolean globalViewModelJavaLangObjectNull1 = false;
        // globalViewModel
        com.navercorp.cineditor.presentation.CineditorViewModel globalViewModel1 = mGlobalViewModel;

        globalViewModelJavaLangObjectNull1 = (globalViewModel1) != (null);
        if (globalViewModelJavaLangObjectNull1) {

          globalViewModel1.setPreviewMode(true);
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // globalViewModel != null
        boolean globalViewModelJavaLangObjectNull2 = false;
        // globalViewModel
        com.navercorp.cineditor.presentation.CineditorViewModel globalViewModel2 = mGlobalViewModel;

        globalViewModelJavaLangObjectNull2 = (globalViewModel2) != (null);
        if (globalViewModelJavaLangObjectNull2) {

          globalViewModel2.setPreviewMode(false);
        }
        break;
      }
    }
  }
}
