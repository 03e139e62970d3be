/*
 * Declares the binding for the cineditor_bottom_menu_view layout, exposing its center text, its
 * close and confirm buttons and a MenuBaseViewModel variable. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and the overloads without a component pass
 * DataBindingUtil's default one. bind wraps a view that is already inflated, and a subclass
 * supplies setViewModel.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.presentation.menu.MenuBaseViewModel;

public abstract class CineditorBottomMenuViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView centerText;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ImageButton confirmBtn;

  /**
   * Written only through setViewModel; getViewModel returns it as is, so it is null until a view
   * model is set.
   */
  @Bindable
  protected MenuBaseViewModel mViewModel;

  /**
   * The three views are stored as passed in, and _localFieldCount tells the base class how many
   * observable fields it tracks.
   */
  protected CineditorBottomMenuViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView centerText, ImageButton closeBtn, ImageButton confirmBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerText = centerText;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
  }

  public abstract void setViewModel(@Nullable MenuBaseViewModel viewModel);

  @Nullable
  public MenuBaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CineditorBottomMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorBottomMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot are passed through unchanged, so a null root inflates the view
    // without layout params from a parent.
    return ViewDataBinding.<CineditorBottomMenuViewBinding>inflateInternal(inflater, R.layout.cineditor_bottom_menu_view, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorBottomMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorBottomMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the caller must add the returned root
    // view to a parent itself.
    return ViewDataBinding.<CineditorBottomMenuViewBinding>inflateInternal(inflater, R.layout.cineditor_bottom_menu_view, null, false, component);
  }

  public static CineditorBottomMenuViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorBottomMenuViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding registered for this layout id on the given view and casts it to this
    // type.
    return (CineditorBottomMenuViewBinding)bind(component, view, R.layout.cineditor_bottom_menu_view);
  }
}
