/*
 * Wraps the inflated image preview layout, holding its RelativeLayout root and one required image
 * view. inflate builds the tree and passes the root to bind, which looks the image up by id and
 * throws naming that id if it is absent.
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

public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView galleryPickerPreviewImageview;

  private FragmentImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView galleryPickerPreviewImageview) {
    this.rootView = rootView;
    this.galleryPickerPreviewImageview = galleryPickerPreviewImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The image is searched for only below the root, so the root itself cannot satisfy the lookup; a
   * root that is not a RelativeLayout fails the cast when the binding is constructed.
   */
  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    // id is set before the lookup so the error path after the block can name it.
    missingId: {
      id = R.id.gallery_picker_preview_imageview;
      ImageView galleryPickerPreviewImageview = ViewBindings.findChildViewById(rootView, id);
      if (galleryPickerPreviewImageview == null) {
        break missingId;
      }

      return new FragmentImagePreviewBinding((RelativeLayout) rootView,
          galleryPickerPreviewImageview);
    }
    // getResourceName maps the failed id to "package:type/entry" form, so the message ends in
    // "id/gallery_picker_preview_imageview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
