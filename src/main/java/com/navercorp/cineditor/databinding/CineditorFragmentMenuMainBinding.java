/*
 * Abstract binding base for the main menu layout: it holds final references to six buttons and
 * their horizontal scroll container, keeps the bindable MainMenuViewModel field, and offers static
 * inflate and bind factories that all resolve to the cineditor_fragment_menu_main layout. The
 * subclass supplies setViewModel and the actual listener wiring.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.presentation.menu.main.MainMenuViewModel;

public abstract class CineditorFragmentMenuMainBinding extends ViewDataBinding {
  @NonNull
  public final Button cropBtn;

  @NonNull
  public final Button filterBtn;

  @NonNull
  public final HorizontalScrollView menuContainer;

  @NonNull
  public final Button musicBtn;

  @NonNull
  public final Button signBtn;

  @NonNull
  public final Button speedBtn;

  @NonNull
  public final Button volumeBtn;

  /**
   * Written by the subclass's setViewModel; getViewModel just returns it, so it is null until a
   * model is set.
   */
  @Bindable
  protected MainMenuViewModel mViewModel;

  protected CineditorFragmentMenuMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cropBtn, Button filterBtn, HorizontalScrollView menuContainer, Button musicBtn,
      Button signBtn, Button speedBtn, Button volumeBtn) {
    // The local field count is how many observable fields the binding tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cropBtn = cropBtn;
    this.filterBtn = filterBtn;
    this.menuContainer = menuContainer;
    this.musicBtn = musicBtn;
    this.signBtn = signBtn;
    this.speedBtn = speedBtn;
    this.volumeBtn = volumeBtn;
  }

  public abstract void setViewModel(@Nullable MainMenuViewModel viewModel);

  @Nullable
  public MainMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CineditorFragmentMenuMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument fall through to the deprecated ones using
    // DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CineditorFragmentMenuMainBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_main, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorFragmentMenuMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload always inflates with no parent and without attaching, so the caller must add
    // the returned root to a parent itself.
    return ViewDataBinding.<CineditorFragmentMenuMainBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_main, null, false, component);
  }

  @NonNull
  public static CineditorFragmentMenuMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of cineditor_fragment_menu_main.
    return (CineditorFragmentMenuMainBinding)bind(component, view, R.layout.cineditor_fragment_menu_main);
  }
}
