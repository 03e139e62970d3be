/*
 * Binds a layout whose root LinearLayout is also the text color item and holds one ImageView,
 * exposing both as fields. Both inflate overloads end in bind, which can also be called on a view
 * inflated elsewhere. bind looks the image up by id and throws if it is absent.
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

public final class LayoutTextTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout textColorItemLayout;

  @NonNull
  public final ImageView tvFontTypeName;

  private LayoutTextTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout textColorItemLayout, @NonNull ImageView tvFontTypeName) {
    this.rootView = rootView;
    this.textColorItemLayout = textColorItemLayout;
    this.tvFontTypeName = tvFontTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is left to the addView below, so the
    // inflater is always told not to attach.
    View root = inflater.inflate(R.layout.layout_text_type_item, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here; the one-argument overload passes false and
      // cannot reach this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextTypeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before the missing-view error; this field and rootView end up as the
      // same object.
      LinearLayout textColorItemLayout = (LinearLayout) rootView;

      id = R.id.tv_font_type_name;
      ImageView tvFontTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvFontTypeName == null) {
        break missingId;
      }

      return new LayoutTextTypeItemBinding((LinearLayout) rootView, textColorItemLayout,
          tvFontTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
