/*
 * Binds the layout_gallerypicker_no_images layout, whose root RelativeLayout doubles as the
 * noImages field and holds one required ImageView. bind reuses the root for noImages and looks up
 * only no_pictures_image before constructing the binding.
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

public final class LayoutGallerypickerNoImagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, as bind sets both from the root.
   */
  @NonNull
  public final RelativeLayout noImages;

  @NonNull
  public final ImageView noPicturesImage;

  private LayoutGallerypickerNoImagesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout noImages, @NonNull ImageView noPicturesImage) {
    this.rootView = rootView;
    this.noImages = noImages;
    this.noPicturesImage = noPicturesImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGallerypickerNoImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGallerypickerNoImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.layout_gallerypicker_no_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGallerypickerNoImagesBinding bind(@NonNull View rootView) {
    // No lookup here, since the root itself is the view; the cast runs before any child lookup, so
    // a non-RelativeLayout root fails with ClassCastException even when no_pictures_image is
    // present.
    RelativeLayout noImages = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.no_pictures_image;
      ImageView noPicturesImage = ViewBindings.findChildViewById(rootView, id);
      if (noPicturesImage == null) {
        break missingId;
      }

      return new LayoutGallerypickerNoImagesBinding((RelativeLayout) rootView, noImages,
          noPicturesImage);
    }
    // Reached only when no_pictures_image is missing, the single ID this bind can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
