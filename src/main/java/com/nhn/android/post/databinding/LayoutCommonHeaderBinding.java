/*
 * Binds R.layout.layout_common_header, a LinearLayout root with an ImageView and a TextView, so
 * callers reach both through final fields instead of repeated lookups. inflate creates the view
 * tree and hands it to bind, which returns the binding or throws when a child is missing.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutCommonHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFinish;

  @NonNull
  public final TextView tvHeaderTitle;

  private LayoutCommonHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFinish,
      @NonNull TextView tvHeaderTitle) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the header is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    // btn_finish is checked before tv_header_title; when both are missing, only btn_finish appears
    // in the message.
    missingId: {
      id = R.id.btn_finish;
      ImageView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children are found, so a wrong root type
      // surfaces as ClassCastException.
      return new LayoutCommonHeaderBinding((LinearLayout) rootView, btnFinish, tvHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
