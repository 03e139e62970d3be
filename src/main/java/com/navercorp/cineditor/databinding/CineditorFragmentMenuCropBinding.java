/*
 * Declares the binding for the cineditor_fragment_menu_crop layout, exposing a BottomMenuView, the
 * ratio RecyclerView and a CropMenuViewModel variable. The inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, using the default component when none is
 * given. bind wraps a view that is already inflated, and a subclass supplies setViewModel.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.presentation.menu.BottomMenuView;
import com.navercorp.cineditor.presentation.menu.crop.CropMenuViewModel;

public abstract class CineditorFragmentMenuCropBinding extends ViewDataBinding {
  @NonNull
  public final BottomMenuView ratioBottomMenuView;

  @NonNull
  public final RecyclerView ratioRecyclerView;

  /**
   * Written only through setViewModel in the subclass; null until a view model is set.
   */
  @Bindable
  protected CropMenuViewModel mViewModel;

  /**
   * Both views are stored as passed in, and _localFieldCount tells the base class how many
   * observable fields it tracks.
   */
  protected CineditorFragmentMenuCropBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomMenuView ratioBottomMenuView, RecyclerView ratioRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratioBottomMenuView = ratioBottomMenuView;
    this.ratioRecyclerView = ratioRecyclerView;
  }

  public abstract void setViewModel(@Nullable CropMenuViewModel viewModel);

  @Nullable
  public CropMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CineditorFragmentMenuCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot are passed through unchanged to the shared inflate path.
    return ViewDataBinding.<CineditorFragmentMenuCropBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_crop, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorFragmentMenuCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the caller must attach the returned
    // view itself.
    return ViewDataBinding.<CineditorFragmentMenuCropBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_crop, null, false, component);
  }

  public static CineditorFragmentMenuCropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentMenuCropBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding registered for this layout id on the given view and casts it to this
    // type.
    return (CineditorFragmentMenuCropBinding)bind(component, view, R.layout.cineditor_fragment_menu_crop);
  }
}
