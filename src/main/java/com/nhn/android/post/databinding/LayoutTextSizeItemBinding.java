/*
 * Holds the text size item layout: a LinearLayout root, also exposed as textColorItemLayout, and
 * one ImageView found by id. bind looks the ImageView up first and only afterwards casts the root.
 * So a missing ImageView is reported by NullPointerException before the root's type is checked.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutTextSizeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFontSize;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout textColorItemLayout;

  private LayoutTextSizeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFontSize, @NonNull LinearLayout textColorItemLayout) {
    this.rootView = rootView;
    this.ivFontSize = ivFontSize;
    this.textColorItemLayout = textColorItemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextSizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextSizeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only shapes layout params until addView below
    // attaches it.
    View root = inflater.inflate(R.layout.layout_text_size_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextSizeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_font_size;
      ImageView ivFontSize = ViewBindings.findChildViewById(rootView, id);
      if (ivFontSize == null) {
        break missingId;
      }

      // Runs only after the lookup succeeds; a root of another type then fails here with
      // ClassCastException.
      LinearLayout textColorItemLayout = (LinearLayout) rootView;

      return new LayoutTextSizeItemBinding((LinearLayout) rootView, ivFontSize,
          textColorItemLayout);
    }
    // With a single lookup, the resolved name is always that of iv_font_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
