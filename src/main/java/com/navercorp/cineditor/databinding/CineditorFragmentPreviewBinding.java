/*
 * Holds typed references to the twenty-one views of the preview layout together with two bindable
 * view models: one for the preview and one of the wider editor type. It offers static helpers that
 * inflate that layout or bind to an existing view of it. The overloads without a component forward
 * to their component-taking forms with the default binding component. Those forms pass the layout
 * resource to the base class, which builds the concrete subclass. The constructor assigns the
 * views once; the subclass setters write the two view models and the getters read them back.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.common.widget.CineditorSeekbar;
import com.navercorp.cineditor.common.widget.CineditorTextureView;
import com.navercorp.cineditor.presentation.CineditorViewModel;
import com.navercorp.cineditor.presentation.preview.PreviewSignTouchLayout;
import com.navercorp.cineditor.presentation.preview.PreviewViewModel;

/**
 * Every view field is final and non-null, so its reference stays valid for the whole life of the
 * binding.
 */
@SuppressWarnings("unchecked")
public abstract class CineditorFragmentPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBigPlayPause;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final ImageButton btnFullScreenPlay;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnRedo;

  @NonNull
  public final ImageButton btnUndo;

  @NonNull
  public final ConstraintLayout controlContainer;

  @NonNull
  public final TextView currentTimeText;

  /**
   * A constraint Group draws nothing itself; it applies its visibility to all the views it
   * references, so those views show or hide together.
   */
  @NonNull
  public final Group fullScreenGroup;

  @NonNull
  public final CineditorSeekbar fullScreenSeekbar;

  @NonNull
  public final View playerBlockView;

  @NonNull
  public final FrameLayout playerPlayPauseTouchArea;

  @NonNull
  public final CineditorTextureView playerView;

  /**
   * The concrete binding fills this field from slot 0, so it is also the layout's root view.
   */
  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final PreviewSignTouchLayout signImageView;

  @NonNull
  public final ImageButton smallScreen;

  @NonNull
  public final TextView totalPlayTimeText;

  @NonNull
  public final TextView tvTotalDuration;

  @NonNull
  public final TextView zoomGuideView;

  /**
   * Set through setGlobalViewModel; the concrete binding reads it for the keep-screen-on state and
   * for the two preview-mode clicks.
   */
  @Bindable
  protected CineditorViewModel mGlobalViewModel;

  /**
   * Stored by setViewModel; it may stay null, and the getter returns the last value stored.
   */
  @Bindable
  protected PreviewViewModel mViewModel;

  /**
   * The view parameters come in alphabetical order of field name, not in layout order, and the
   * subclass picks each one from its slot array.
   */
  protected CineditorFragmentPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBigPlayPause, TextView btnCancel, TextView btnDone,
      ImageButton btnFullScreenPlay, ImageButton btnFullscreen, ImageButton btnPlay,
      ImageButton btnRedo, ImageButton btnUndo, ConstraintLayout controlContainer,
      TextView currentTimeText, Group fullScreenGroup, CineditorSeekbar fullScreenSeekbar,
      View playerBlockView, FrameLayout playerPlayPauseTouchArea, CineditorTextureView playerView,
      ConstraintLayout previewLayout, PreviewSignTouchLayout signImageView, ImageButton smallScreen,
      TextView totalPlayTimeText, TextView tvTotalDuration, TextView zoomGuideView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBigPlayPause = btnBigPlayPause;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnFullScreenPlay = btnFullScreenPlay;
    this.btnFullscreen = btnFullscreen;
    this.btnPlay = btnPlay;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.controlContainer = controlContainer;
    this.currentTimeText = currentTimeText;
    this.fullScreenGroup = fullScreenGroup;
    this.fullScreenSeekbar = fullScreenSeekbar;
    this.playerBlockView = playerBlockView;
    this.playerPlayPauseTouchArea = playerPlayPauseTouchArea;
    this.playerView = playerView;
    this.previewLayout = previewLayout;
    this.signImageView = signImageView;
    this.smallScreen = smallScreen;
    this.totalPlayTimeText = totalPlayTimeText;
    this.tvTotalDuration = tvTotalDuration;
    this.zoomGuideView = zoomGuideView;
  }

  /**
   * Abstract, so the concrete binding decides which dirty bits to mark and whether to request a
   * rebind.
   */
  public abstract void setGlobalViewModel(@Nullable CineditorViewModel globalViewModel);

  @Nullable
  public CineditorViewModel getGlobalViewModel() {
    return mGlobalViewModel;
  }

  public abstract void setViewModel(@Nullable PreviewViewModel viewModel);

  @Nullable
  public PreviewViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the new tree is added under root; otherwise root, if given, only
   * supplies layout parameters.
   */
  @NonNull
  public static CineditorFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CineditorFragmentPreviewBinding>inflateInternal(inflater, R.layout.cineditor_fragment_preview, root, attachToRoot, component);
  }

  /**
   * Inflates detached with no parent, the same as the four-argument form called with null and
   * false.
   */
  @NonNull
  public static CineditorFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CineditorFragmentPreviewBinding>inflateInternal(inflater, R.layout.cineditor_fragment_preview, null, false, component);
  }

  /**
   * Binds to a view already inflated from cineditor_fragment_preview; the cast assumes that
   * layout.
   */
  public static CineditorFragmentPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CineditorFragmentPreviewBinding)bind(component, view, R.layout.cineditor_fragment_preview);
  }
}
