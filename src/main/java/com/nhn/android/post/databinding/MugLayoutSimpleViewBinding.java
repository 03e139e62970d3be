/*
 * Gives typed access to a layout whose root view is itself a FrameLayout. Both inflate overloads
 * end in bind, which null-checks and casts the root, so layoutMugSimpleViewer and getRoot always
 * return the same object.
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

/**
 * A view binding for {@link android.widget.FrameLayout}.
 */
@SuppressWarnings("unused")
public final class MugLayoutSimpleViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutMugSimpleViewer;

  private MugLayoutSimpleViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutMugSimpleViewer) {
    this.rootView = rootView;
    this.layoutMugSimpleViewer = layoutMugSimpleViewer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MugLayoutSimpleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugLayoutSimpleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only shapes layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.mug_layout_simple_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugLayoutSimpleViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field is the root itself, and a root that is not a FrameLayout fails here with
    // ClassCastException.
    FrameLayout layoutMugSimpleViewer = (FrameLayout) rootView;

    return new MugLayoutSimpleViewBinding((FrameLayout) rootView, layoutMugSimpleViewer);
  }
}
