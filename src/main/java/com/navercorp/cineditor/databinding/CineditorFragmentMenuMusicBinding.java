/*
 * Abstract binding base for the music menu layout: it keeps final references to the add button,
 * bottom toolbar, download progress bar, info group, three icons, timeline handler and title text,
 * plus the bindable MusicMenuViewModel. Static inflate and bind factories all target
 * cineditor_fragment_menu_music, using DataBindingUtil's default component when none is given. The
 * subclass implements setViewModel and the listener wiring.
 */
package com.navercorp.cineditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.R;
import com.navercorp.cineditor.presentation.menu.BottomMenuView;
import com.navercorp.cineditor.presentation.menu.music.MusicMenuViewModel;
import com.navercorp.cineditor.presentation.menu.music.MusicTimelineHandlerLayout;

public abstract class CineditorFragmentMenuMusicBinding extends ViewDataBinding {
  @NonNull
  public final Button addMusicGroup;

  @NonNull
  public final BottomMenuView bottomToolbar;

  @NonNull
  public final ProgressBar downloadMusicLoadingBar;

  /**
   * A ConstraintLayout Group, so a visibility set on it is applied to every view it references.
   */
  @NonNull
  public final Group groupMusicInfo;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivMusicEdit;

  @NonNull
  public final ImageView ivRepeat;

  @NonNull
  public final MusicTimelineHandlerLayout timelineHandler;

  @NonNull
  public final TextView tvMusicTitle;

  /**
   * Null until setViewModel is called; getViewModel returns it as is.
   */
  @Bindable
  protected MusicMenuViewModel mViewModel;

  protected CineditorFragmentMenuMusicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button addMusicGroup, BottomMenuView bottomToolbar,
      ProgressBar downloadMusicLoadingBar, Group groupMusicInfo, ImageView ivDelete,
      ImageView ivMusicEdit, ImageView ivRepeat, MusicTimelineHandlerLayout timelineHandler,
      TextView tvMusicTitle) {
    // The count of observable fields the binding tracks; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.addMusicGroup = addMusicGroup;
    this.bottomToolbar = bottomToolbar;
    this.downloadMusicLoadingBar = downloadMusicLoadingBar;
    this.groupMusicInfo = groupMusicInfo;
    this.ivDelete = ivDelete;
    this.ivMusicEdit = ivMusicEdit;
    this.ivRepeat = ivRepeat;
    this.timelineHandler = timelineHandler;
    this.tvMusicTitle = tvMusicTitle;
  }

  public abstract void setViewModel(@Nullable MusicMenuViewModel viewModel);

  @Nullable
  public MusicMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CineditorFragmentMenuMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CineditorFragmentMenuMusicBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_music, root, attachToRoot, component);
  }

  @NonNull
  public static CineditorFragmentMenuMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root itself.
    return ViewDataBinding.<CineditorFragmentMenuMusicBinding>inflateInternal(inflater, R.layout.cineditor_fragment_menu_music, null, false, component);
  }

  @NonNull
  public static CineditorFragmentMenuMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CineditorFragmentMenuMusicBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of cineditor_fragment_menu_music.
    return (CineditorFragmentMenuMusicBinding)bind(component, view, R.layout.cineditor_fragment_menu_music);
  }
}
