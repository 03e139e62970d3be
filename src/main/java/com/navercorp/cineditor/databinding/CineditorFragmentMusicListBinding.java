/*
 * Holds typed references to the views of the music list layout and one bindable music list view
 * model. It also gives static entry points that either inflate that layout or attach to a view
 * that is already inflated. Each inflate and bind overload without a component argument forwards
 * to its component-taking twin with the default binding component. Those twins hand the layout
 * resource to the base binding class, which builds the concrete subclass. The constructor fills
 * the view references once; the subclass setter stores the view model and the getter reads it
 * back.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.navercorp.cineditor.R;
import com.navercorp.cineditor.presentation.menu.music.MusicListViewModel;

/**
 * Each public view field is non-null and fixed for the life of the binding, so callers may keep
 * the references instead of looking the views up again.
 */
@SuppressWarnings("unchecked")
public abstract class CineditorFragmentMusicListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout musicGnb;

  @NonNull
  public final TextView musicGnbAttach;

  @NonNull
  public final ImageView musicGnbCancel;

  @NonNull
  public final TextView musicGnbTitle;

  @NonNull
  public final SwipeRefreshLayout musicListRefreshContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Written only by the subclass's setViewModel; it is null until the first call, and the getter
   * returns whatever was last stored, null included.
   */
  @Bindable
  protected MusicListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed slots the subclass watches; it goes to the base
   * class before any view is stored.
   */
  protected CineditorFragmentMusicListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout musicGnb, TextView musicGnbAttach,
      ImageView musicGnbCancel, TextView musicGnbTitle, SwipeRefreshLayout musicListRefreshContainer,
      TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.musicGnb = musicGnb;
    this.musicGnbAttach = musicGnbAttach;
    this.musicGnbCancel = musicGnbCancel;
    this.musicGnbTitle = musicGnbTitle;
    this.musicListRefreshContainer = musicListRefreshContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable MusicListViewModel viewModel);

  @Nullable
  public MusicListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated tree is added under root; otherwise root, if given, only
   * supplies layout parameters.
   */
  @NonNull
  public static CineditorFragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CineditorFragmentMusicListBinding>inflateInternal(inflater, R.layout.cineditor_fragment_music_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, the same as the four-argument form called with
   * null and false.
   */
  @NonNull
  public static CineditorFragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CineditorFragmentMusicListBinding>inflateInternal(inflater, R.layout.cineditor_fragment_music_list, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout instead of inflating a new one; the cast assumes
   * the view came from cineditor_fragment_music_list.
   */
  public static CineditorFragmentMusicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CineditorFragmentMusicListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CineditorFragmentMusicListBinding)bind(component, view, R.layout.cineditor_fragment_music_list);
  }
}
