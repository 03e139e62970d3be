/*
 * Binds the style_list_item layout, a LinearLayout holding one ImageView found by id. inflate
 * builds the tree, optionally attaches it and hands it to bind. bind returns the binding, or
 * throws a NullPointerException naming style_list_image when that view is absent.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class StyleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView styleListImage;

  private StyleListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView styleListImage) {
    this.rootView = rootView;
    this.styleListImage = styleListImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView below attaches when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.style_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleListItemBinding bind(@NonNull View rootView) {
    // id holds the looked-up view id so a failure can report which view is missing.
    int id;
    // There is only one lookup, so a break always reports style_list_image.
    missingId: {
      id = R.id.style_list_image;
      ImageView styleListImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (styleListImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only after the child was found.
      return new StyleListItemBinding((LinearLayout) rootView, styleListImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
