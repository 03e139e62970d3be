/*
 * Binds a text color item layout, a FrameLayout root holding two ImageViews: one background image
 * and one color image. bind first casts the root and keeps it as textColorItemLayout, then finds
 * the two ImageViews by id in order. The first one missing stops the search and is reported by its
 * resource name in a NullPointerException.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutTextColorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final FrameLayout textColorItemLayout;

  @NonNull
  public final ImageView thumbTextBackground;

  @NonNull
  public final ImageView thumbTextColorImage;

  private LayoutTextColorItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout textColorItemLayout, @NonNull ImageView thumbTextBackground,
      @NonNull ImageView thumbTextColorImage) {
    this.rootView = rootView;
    this.textColorItemLayout = textColorItemLayout;
    this.thumbTextBackground = thumbTextBackground;
    this.thumbTextColorImage = thumbTextColorImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_color_item, parent, false);
    // Attachment happens after inflation, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextColorItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If thumb_text_background is missing, id holds R.id.thumb_text_background at the break and
    // thumb_text_color_image is never looked up. If only the second is missing, id has moved on to
    // R.id.thumb_text_color_image.
    missingId: {
      // Cast before any lookup, so a non-FrameLayout root fails with ClassCastException first.
      FrameLayout textColorItemLayout = (FrameLayout) rootView;

      id = R.id.thumb_text_background;
      ImageView thumbTextBackground = ViewBindings.findChildViewById(rootView, id);
      if (thumbTextBackground == null) {
        break missingId;
      }

      id = R.id.thumb_text_color_image;
      ImageView thumbTextColorImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbTextColorImage == null) {
        break missingId;
      }

      return new LayoutTextColorItemBinding((FrameLayout) rootView, textColorItemLayout,
          thumbTextBackground, thumbTextColorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
