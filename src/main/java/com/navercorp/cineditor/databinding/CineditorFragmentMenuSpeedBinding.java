/*
 * Gives typed access to the toolbar, seek bar and label of the cineditor_fragment_menu_speed
 * layout and holds the SpeedMenuViewModel bound to them. The inflate overloads all load that
 * layout through ViewDataBinding.inflateInternal. The bind overloads wrap a view already inflated
 * from it. The default component from DataBindingUtil is used unless one is passed. The subclass
 * implements setViewModel and wires the seek bar's events to the model.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.common.widget.CineditorSeekbar;
import com.navercorp.cineditor.presentation.menu.BottomMenuView;
import com.navercorp.cineditor.presentation.menu.speed.SpeedMenuViewModel;

/**
 * DataBinding 자체 기능 사용.
 * ViewModel 에서 처리된 결과를 Layout 과 바인딩 시켜주기 위해 사용한다.
 */

public abstract class CineditorFragmentMenuSpeedBinding extends ViewDataBinding {
  /**
   * On each rebind the subclass hands the current model to this toolbar.
   */
  @NonNull
  public final BottomMenuView bottomToolbar;

  /**
   * The subclass attaches the progress-changed and stop-tracking listeners to this bar, and those
   * listeners forward positions to the model.
   */
  @NonNull
  public final CineditorSeekbar speedSeekbar;

  /**
   * This label has no bound value. It is reached only through its view id.
   */
  @NonNull
  public final TextView tvSpeed;

  /**
   * Set through setViewModel and read by the seek bar callbacks when each event happens, so
   * swapping the model redirects later events.
   */
  @Bindable
  protected SpeedMenuViewModel mViewModel;

  protected CineditorFragmentMenuSpeedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomMenuView bottomToolbar, CineditorSeekbar speedSeekbar,
      TextView tvSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomToolbar = bottomToolbar;
    this.speedSeekbar = speedSeekbar;
    this.tvSpeed = tvSpeed;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind. Null is accepted,
   * and seek events are then ignored.
   */
  public abstract void setViewModel(@Nullable SpeedMenuViewModel viewModel);

  @Nullable
  public SpeedMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CineditorFragmentMenuSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params, and the caller adds the
    // view.
    return ViewDataBinding.<CineditorFragmentMenuSpeedBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_speed, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorFragmentMenuSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller places the returned root itself.
    return ViewDataBinding.<CineditorFragmentMenuSpeedBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_speed, null, false, component);
  }

  public static CineditorFragmentMenuSpeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentMenuSpeedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from the speed menu layout.
    return (CineditorFragmentMenuSpeedBinding)bind(component, view, R.layout.cineditor_fragment_menu_speed);
  }
}
