/*
 * Declares the binding for the cineditor_fragment_category_music_list layout, which exposes only
 * the musicListView RecyclerView and has no variables. The inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, using DataBindingUtil's default component
 * when none is given, and bind wraps a view that is already inflated.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.cineditor.R;

public abstract class CineditorFragmentCategoryMusicListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView musicListView;

  /**
   * The RecyclerView is stored as passed in; _localFieldCount is the number of observable fields
   * the base class tracks.
   */
  protected CineditorFragmentCategoryMusicListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView musicListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.musicListView = musicListView;
  }

  @NonNull
  public static CineditorFragmentCategoryMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentCategoryMusicListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The root and attachToRoot are passed through unchanged to the shared inflate path.
    return ViewDataBinding.<CineditorFragmentCategoryMusicListBinding>inflateInternal(inflater, R.layout.cineditor_fragment_category_music_list, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorFragmentCategoryMusicListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentCategoryMusicListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with a null root and attachToRoot false, so the caller attaches the
    // returned view.
    return ViewDataBinding.<CineditorFragmentCategoryMusicListBinding>inflateInternal(inflater, R.layout.cineditor_fragment_category_music_list, null, false, component);
  }

  public static CineditorFragmentCategoryMusicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentCategoryMusicListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding registered for this layout id on the given view and casts it to this
    // type.
    return (CineditorFragmentCategoryMusicListBinding)bind(component, view, R.layout.cineditor_fragment_category_music_list);
  }
}
