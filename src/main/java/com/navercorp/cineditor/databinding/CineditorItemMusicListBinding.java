/*
 * Base type for the music list item binding. It exposes the duration text, the loading bar and the
 * title views, and holds the bindable MusicItem in mItem. setItem is left to the subclass, which
 * also schedules the rebind.
 */
package com.navercorp.cineditor.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.presentation.menu.music.MusicItem;

public abstract class CineditorItemMusicListBinding extends ViewDataBinding {
  @NonNull
  public final TextView musicDurationTextView;

  @NonNull
  public final ProgressBar musicPlayLoadingProgress;

  @NonNull
  public final TextView musicTitleTextView;

  /**
   * Written only through setItem; getItem returns the value last set, or null before any call.
   */
  @Bindable
  protected MusicItem mItem;

  protected CineditorItemMusicListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView musicDurationTextView, ProgressBar musicPlayLoadingProgress,
      TextView musicTitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.musicDurationTextView = musicDurationTextView;
    this.musicPlayLoadingProgress = musicPlayLoadingProgress;
    this.musicTitleTextView = musicTitleTextView;
  }

  public abstract void setItem(@Nullable MusicItem item);

  @Nullable
  public MusicItem getItem() {
    return mItem;
  }
}
