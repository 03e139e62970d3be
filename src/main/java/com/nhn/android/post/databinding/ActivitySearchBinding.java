/*
 * Binds the R.layout.activity_search layout, whose root is the only view exposed. bind casts the
 * given view to RelativeLayout and stores it both as the private root and as layoutSearchPage, so
 * the two always refer to the same object. inflate builds the tree and then delegates to bind.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutSearchPage;

  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutSearchPage) {
    this.rootView = rootView;
    this.layoutSearchPage = layoutSearchPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // No child is looked up, so there is no missing-id path; a null root is the only case rejected
    // by an explicit check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than RelativeLayout throws ClassCastException here.
    RelativeLayout layoutSearchPage = (RelativeLayout) rootView;

    return new ActivitySearchBinding((RelativeLayout) rootView, layoutSearchPage);
  }
}
