/*
 * Gives typed access to the three views of the cineditor_fragment_menu_sign layout and holds the
 * SignMenuViewModel bound to it. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that same layout id. The overloads without a
 * component use DataBindingUtil.getDefaultComponent(). The concrete subclass implements
 * setViewModel and pushes the model into the views.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.presentation.menu.BottomMenuView;
import com.navercorp.cineditor.presentation.menu.sign.SignMenuViewModel;

/**
 * DataBinding 자체 기능 사용.
 * ViewModel 에서 처리된 결과를 Layout 과 바인딩 시켜주기 위해 사용한다.
 */

public abstract class CineditorFragmentMenuSignBinding extends ViewDataBinding {
  /**
   * On each rebind the subclass hands the current view model to this toolbar. The other two views
   * get no bound values.
   */
  @NonNull
  public final BottomMenuView bottomToolbar;

  @NonNull
  public final TextView btnImageLabel;

  @NonNull
  public final ImageView ivSignControl;

  @Bindable
  protected SignMenuViewModel mViewModel;

  /**
   * The views arrive already resolved from the inflated layout, so each final field is assigned
   * exactly once here.
   */
  protected CineditorFragmentMenuSignBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomMenuView bottomToolbar, TextView btnImageLabel,
      ImageView ivSignControl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomToolbar = bottomToolbar;
    this.btnImageLabel = btnImageLabel;
    this.ivSignControl = ivSignControl;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind. Null is accepted
   * and is passed on to the toolbar as null.
   */
  public abstract void setViewModel(@Nullable SignMenuViewModel viewModel);

  @Nullable
  public SignMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CineditorFragmentMenuSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<CineditorFragmentMenuSignBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_sign, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorFragmentMenuSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the inflated root is neither attached nor given
    // layout params by a parent.
    return ViewDataBinding.<CineditorFragmentMenuSignBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_sign, null, false, component);
  }

  public static CineditorFragmentMenuSignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentMenuSignBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from this layout. The cast assumes the binding found for it
    // is of this type.
    return (CineditorFragmentMenuSignBinding)bind(component, view, R.layout.cineditor_fragment_menu_sign);
  }
}
