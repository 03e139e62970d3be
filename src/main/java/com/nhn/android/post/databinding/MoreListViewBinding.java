/*
 * Wraps the more_list_view layout's root LinearLayout in a holder with no child references. bind
 * therefore does no id lookup; it only checks for null and casts.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

public final class MoreListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MoreListViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.more_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreListViewBinding bind(@NonNull View rootView) {
    // There is no lookup that would fail first. Without this check, a null root would pass the
    // cast, because casting null succeeds, and would yield a holder with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new MoreListViewBinding((LinearLayout) rootView);
  }
}
