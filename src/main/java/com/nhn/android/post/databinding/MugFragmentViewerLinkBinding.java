/*
 * Wraps the mug_fragment_viewer_link layout, a RelativeLayout root with a MugWebView and an
 * ImageView, in a holder. Both inflate methods build the tree and pass it to bind. bind looks up
 * mainWebkit first and prev_btn second, and builds the holder only when both exist. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.viewer.MugWebView;

public final class MugFragmentViewerLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MugWebView mainWebkit;

  @NonNull
  public final ImageView prevBtn;

  private MugFragmentViewerLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull MugWebView mainWebkit, @NonNull ImageView prevBtn) {
    this.rootView = rootView;
    this.mainWebkit = mainWebkit;
    this.prevBtn = prevBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MugFragmentViewerLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugFragmentViewerLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout parameters. The addView below
    // attaches the view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mug_fragment_viewer_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugFragmentViewerLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order decides what is reported. If mainWebkit is found but prev_btn is not, id has
      // moved on to R.id.prev_btn and the message names it. If both are missing, only mainWebkit
      // is named.
      id = R.id.mainWebkit;
      MugWebView mainWebkit = ViewBindings.findChildViewById(rootView, id);
      if (mainWebkit == null) {
        break missingId;
      }

      id = R.id.prev_btn;
      ImageView prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new MugFragmentViewerLinkBinding((RelativeLayout) rootView, mainWebkit, prevBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
