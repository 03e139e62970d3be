/*
 * Wraps a layout whose root is itself a single CheckedTextView, so there are no children to look
 * up and the holder keeps only the root.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

public final class LayoutCheckedTextViewBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  private LayoutCheckedTextViewBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckedTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckedTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater derives layout params from it without attaching; addView
    // attaches only when requested.
    View root = inflater.inflate(R.layout.layout_checked_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckedTextViewBinding bind(@NonNull View rootView) {
    // With no children to resolve, the only check is on the root itself: a null root throws here,
    // and a root of any other type fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutCheckedTextViewBinding((CheckedTextView) rootView);
  }
}
