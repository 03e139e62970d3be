/*
 * Gives typed access to the views of the cineditor_fragment_menu_volume layout: a toolbar, two
 * seek bars, and for each bar an icon, a label and a constraint Group. It also holds the
 * VolumeMenuViewModel bound to them. The static inflate overloads load that layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from it.
 * The default component from DataBindingUtil is used unless one is passed. The subclass implements
 * setViewModel and wires both bars' start, progress and stop events to the model.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.common.widget.CineditorSeekbar;
import com.navercorp.cineditor.presentation.menu.BottomMenuView;
import com.navercorp.cineditor.presentation.menu.volume.VolumeMenuViewModel;

/**
 * DataBinding 자체 기능 사용.
 * ViewModel 에서 처리된 결과를 Layout 과 바인딩 시켜주기 위해 사용한다.
 */

public abstract class CineditorFragmentMenuVolumeBinding extends ViewDataBinding {
  /**
   * On each rebind the subclass passes the current model to this toolbar.
   */
  @NonNull
  public final BottomMenuView bottomToolbar;

  /**
   * The two Group fields, the icons and the labels have no bound values. They are found only by id
   * and left for callers to use directly.
   */
  @NonNull
  public final Group groupMusicVolume;

  @NonNull
  public final Group groupVideoVolume;

  @NonNull
  public final ImageView ivMusicVolume;

  @NonNull
  public final ImageView ivVideoVolume;

  /**
   * Its start, progress and stop events are routed to the model's music-related methods, except
   * that stop calls onStopVolumeTrackingTouch.
   */
  @NonNull
  public final CineditorSeekbar musicVolumeSeekbar;

  @NonNull
  public final TextView tvMusicVolume;

  @NonNull
  public final TextView tvVideoVolume;

  /**
   * Its start, progress and stop events are routed to the model's video-related methods.
   */
  @NonNull
  public final CineditorSeekbar videoVolumeSeekbar;

  /**
   * The seek bar callbacks read this field when each event happens. While it is null, their events
   * are ignored.
   */
  @Bindable
  protected VolumeMenuViewModel mViewModel;

  /**
   * The parameters follow field order, not layout order. The subclass maps each parameter to its
   * layout slot.
   */
  protected CineditorFragmentMenuVolumeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomMenuView bottomToolbar, Group groupMusicVolume,
      Group groupVideoVolume, ImageView ivMusicVolume, ImageView ivVideoVolume,
      CineditorSeekbar musicVolumeSeekbar, TextView tvMusicVolume, TextView tvVideoVolume,
      CineditorSeekbar videoVolumeSeekbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomToolbar = bottomToolbar;
    this.groupMusicVolume = groupMusicVolume;
    this.groupVideoVolume = groupVideoVolume;
    this.ivMusicVolume = ivMusicVolume;
    this.ivVideoVolume = ivVideoVolume;
    this.musicVolumeSeekbar = musicVolumeSeekbar;
    this.tvMusicVolume = tvMusicVolume;
    this.tvVideoVolume = tvVideoVolume;
    this.videoVolumeSeekbar = videoVolumeSeekbar;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind. Null is accepted.
   */
  public abstract void setViewModel(@Nullable VolumeMenuViewModel viewModel);

  @Nullable
  public VolumeMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CineditorFragmentMenuVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params, and the caller adds the
    // view.
    return ViewDataBinding.<CineditorFragmentMenuVolumeBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_volume, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorFragmentMenuVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller places the root.
    return ViewDataBinding.<CineditorFragmentMenuVolumeBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_volume, null, false, component);
  }

  public static CineditorFragmentMenuVolumeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentMenuVolumeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from the volume menu layout.
    return (CineditorFragmentMenuVolumeBinding)bind(component, view, R.layout.cineditor_fragment_menu_volume);
  }
}
