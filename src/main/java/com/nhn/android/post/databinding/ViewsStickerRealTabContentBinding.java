/*
 * Wraps the views_sticker_real_tab_content layout, whose root is a FrameLayout with no child views
 * bound, so the binding exposes only that root. inflate creates the view detached, adds it to the
 * parent only when requested, and hands it to bind, which checks it for null, casts it and wraps
 * it.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

public final class ViewsStickerRealTabContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewsStickerRealTabContentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewsStickerRealTabContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewsStickerRealTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that parent only supplies layout params; attaching is done by the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.views_sticker_real_tab_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewsStickerRealTabContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the root is a FrameLayout; content placed in it is
    // not tracked by this binding.
    return new ViewsStickerRealTabContentBinding((FrameLayout) rootView);
  }
}
