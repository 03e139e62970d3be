/*
 * Gives typed access to a layout whose root view is itself a VerticalViewPager. Both inflate
 * overloads end in bind, which null-checks and casts the root, so the pager field and getRoot
 * always return the same object.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.VerticalViewPager;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

/**
 * A view binding for {@link androidx.core.view.VerticalViewPager}.
 */
@SuppressWarnings("unused")
public final class MugLayoutScrollViewBinding implements ViewBinding {
  @NonNull
  private final VerticalViewPager rootView;

  @NonNull
  public final VerticalViewPager mugLayoutViewPager;

  private MugLayoutScrollViewBinding(@NonNull VerticalViewPager rootView,
      @NonNull VerticalViewPager mugLayoutViewPager) {
    this.rootView = rootView;
    this.mugLayoutViewPager = mugLayoutViewPager;
  }

  @Override
  @NonNull
  public VerticalViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static MugLayoutScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugLayoutScrollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.mug_layout_scroll_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugLayoutScrollViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    VerticalViewPager mugLayoutViewPager = (VerticalViewPager) rootView;

    return new MugLayoutScrollViewBinding((VerticalViewPager) rootView, mugLayoutViewPager);
  }
}
