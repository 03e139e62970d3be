/*
 * Declares the binding for the cineditor_fragment_menu_filter layout, exposing its bottom toolbar,
 * filter list, intensity seek bar and text, loading progress container and bar, seek bar
 * container, and a FilterMenuViewModel variable. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and the overloads without a component pass
 * DataBindingUtil's default one. bind wraps a view that is already inflated, and a subclass
 * supplies setViewModel.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.common.widget.CineditorSeekbar;
import com.navercorp.cineditor.presentation.menu.BottomMenuView;
import com.navercorp.cineditor.presentation.menu.filter.FilterMenuViewModel;

public abstract class CineditorFragmentMenuFilterBinding extends ViewDataBinding {
  @NonNull
  public final BottomMenuView bottomToolbar;

  @NonNull
  public final RecyclerView filterListView;

  /**
   * Seek bar of the project's own CineditorSeekbar type, exposed together with intensityTextView
   * and seekbarContainer, which holds them.
   */
  @NonNull
  public final CineditorSeekbar intensitySeekbarView;

  @NonNull
  public final TextView intensityTextView;

  /**
   * loaddingProgressContainer and progressView are exposed only as views, and nothing in this
   * class changes their visibility.
   */
  @NonNull
  public final FrameLayout loaddingProgressContainer;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ConstraintLayout seekbarContainer;

  /**
   * Written only through setViewModel in the subclass; getViewModel returns it as is, so it is
   * null until one is set.
   */
  @Bindable
  protected FilterMenuViewModel mViewModel;

  /**
   * All seven views are stored as passed in, in the same order as the parameters, and
   * _localFieldCount is the number of observable fields the base class tracks.
   */
  protected CineditorFragmentMenuFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomMenuView bottomToolbar, RecyclerView filterListView,
      CineditorSeekbar intensitySeekbarView, TextView intensityTextView,
      FrameLayout loaddingProgressContainer, ProgressBar progressView,
      ConstraintLayout seekbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomToolbar = bottomToolbar;
    this.filterListView = filterListView;
    this.intensitySeekbarView = intensitySeekbarView;
    this.intensityTextView = intensityTextView;
    this.loaddingProgressContainer = loaddingProgressContainer;
    this.progressView = progressView;
    this.seekbarContainer = seekbarContainer;
  }

  public abstract void setViewModel(@Nullable FilterMenuViewModel viewModel);

  @Nullable
  public FilterMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CineditorFragmentMenuFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot are passed through unchanged, so the caller decides whether the
    // view joins the parent right away.
    return ViewDataBinding.<CineditorFragmentMenuFilterBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_filter, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorFragmentMenuFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the returned view has no parent until
    // the caller adds it.
    return ViewDataBinding.<CineditorFragmentMenuFilterBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_filter, null, false, component);
  }

  public static CineditorFragmentMenuFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentMenuFilterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding registered for this layout id on the given view and casts it to this
    // type.
    return (CineditorFragmentMenuFilterBinding)bind(component, view, R.layout.cineditor_fragment_menu_filter);
  }
}
