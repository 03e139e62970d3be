/*
 * Wraps a layout whose only view is a MugWebView root and exposes it through getRoot, with no
 * child fields. Both inflate overloads end in bind, which null-checks and casts that root.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.viewer.MugWebView;

/**
 * A view binding for {@link com.nhn.android.post.viewer.viewer.MugWebView}.
 */
@SuppressWarnings("unused")
public final class MugLayoutWebviewBinding implements ViewBinding {
  @NonNull
  private final MugWebView rootView;

  private MugLayoutWebviewBinding(@NonNull MugWebView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MugWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static MugLayoutWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugLayoutWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. Attaching happens below, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.mug_layout_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugLayoutWebviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MugWebView throws ClassCastException here.
    return new MugLayoutWebviewBinding((MugWebView) rootView);
  }
}
