/*
 * Gives typed access to a layout whose root view is itself a SafeOrigViewPager. Both inflate
 * overloads end in bind, which null-checks and casts the root, so mugLayoutViewPager and getRoot
 * always return the same object.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.SafeOrigViewPager;

/**
 * A view binding for {@link com.nhn.android.post.comm.customview.SafeOrigViewPager}.
 */
@SuppressWarnings("unused")
public final class MugLayoutSlideViewBinding implements ViewBinding {
  @NonNull
  private final SafeOrigViewPager rootView;

  @NonNull
  public final SafeOrigViewPager mugLayoutViewPager;

  private MugLayoutSlideViewBinding(@NonNull SafeOrigViewPager rootView,
      @NonNull SafeOrigViewPager mugLayoutViewPager) {
    this.rootView = rootView;
    this.mugLayoutViewPager = mugLayoutViewPager;
  }

  @Override
  @NonNull
  public SafeOrigViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static MugLayoutSlideViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugLayoutSlideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params shape the root, and attaching is left to the next
    // step.
    View root = inflater.inflate(R.layout.mug_layout_slide_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugLayoutSlideViewBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below, because casting null succeeds,
    // and would yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root of another type fails here with ClassCastException.
    SafeOrigViewPager mugLayoutViewPager = (SafeOrigViewPager) rootView;

    return new MugLayoutSlideViewBinding((SafeOrigViewPager) rootView, mugLayoutViewPager);
  }
}
