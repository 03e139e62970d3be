/*
 * Wraps the mug_layout_link_view layout's FrameLayout root in a holder. Its only field,
 * mugLayoutViewLink, is that same root, so bind does no child lookup.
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

public final class MugLayoutLinkViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root returned by getRoot, not a child view.
   */
  @NonNull
  public final FrameLayout mugLayoutViewLink;

  private MugLayoutLinkViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mugLayoutViewLink) {
    this.rootView = rootView;
    this.mugLayoutViewLink = mugLayoutViewLink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MugLayoutLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugLayoutLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mug_layout_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugLayoutLinkViewBinding bind(@NonNull View rootView) {
    // No lookup runs that would fail first. Without this check, a null root would pass both casts,
    // because casting null succeeds, and produce a holder of nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Taken from the root directly; a child lookup only searches below the root. A root that is
    // not a FrameLayout throws ClassCastException here.
    FrameLayout mugLayoutViewLink = (FrameLayout) rootView;

    return new MugLayoutLinkViewBinding((FrameLayout) rootView, mugLayoutViewLink);
  }
}
