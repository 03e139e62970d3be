/*
 * Binds the editor's photo size layout to final typed fields: a LinearLayout root with a nested
 * LinearLayout, three TextViews and one ImageView. The inflate overloads create the view hierarchy
 * from that layout and pass it to bind, the single place that resolves ids. bind walks the five
 * ids in a fixed order, stopping at the first one not found and throwing a NullPointerException
 * with that id's resource name. Callers therefore receive either a fully populated binding or an
 * exception.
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

public final class LayoutPostEditorPhotoImageSizeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as LinearLayout to match the cast in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout postEditorLayoutPhotoAdditionalInfo;

  @NonNull
  public final TextView postEditorPhotoByte;

  @NonNull
  public final ImageView postEditorPhotoDivider;

  @NonNull
  public final TextView postEditorPhotoSize;

  @NonNull
  public final TextView postEditorRepresentation;

  private LayoutPostEditorPhotoImageSizeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout postEditorLayoutPhotoAdditionalInfo,
      @NonNull TextView postEditorPhotoByte, @NonNull ImageView postEditorPhotoDivider,
      @NonNull TextView postEditorPhotoSize, @NonNull TextView postEditorRepresentation) {
    this.rootView = rootView;
    this.postEditorLayoutPhotoAdditionalInfo = postEditorLayoutPhotoAdditionalInfo;
    this.postEditorPhotoByte = postEditorPhotoByte;
    this.postEditorPhotoDivider = postEditorPhotoDivider;
    this.postEditorPhotoSize = postEditorPhotoSize;
    this.postEditorRepresentation = postEditorRepresentation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostEditorPhotoImageSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostEditorPhotoImageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment waits for the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_post_editor_photo_image_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostEditorPhotoImageSizeBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Lookups run top to bottom, so if both the byte and size text views are missing, the message
    // names post_editor_photo_byte, the earlier one.
    missingId: {
      id = R.id.post_editor_layout_photo_additional_info;
      LinearLayout postEditorLayoutPhotoAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (postEditorLayoutPhotoAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.post_editor_photo_byte;
      TextView postEditorPhotoByte = ViewBindings.findChildViewById(rootView, id);
      if (postEditorPhotoByte == null) {
        break missingId;
      }

      id = R.id.post_editor_photo_divider;
      ImageView postEditorPhotoDivider = ViewBindings.findChildViewById(rootView, id);
      if (postEditorPhotoDivider == null) {
        break missingId;
      }

      id = R.id.post_editor_photo_size;
      TextView postEditorPhotoSize = ViewBindings.findChildViewById(rootView, id);
      if (postEditorPhotoSize == null) {
        break missingId;
      }

      id = R.id.post_editor_representation;
      TextView postEditorRepresentation = ViewBindings.findChildViewById(rootView, id);
      if (postEditorRepresentation == null) {
        break missingId;
      }

      // All five views are non-null here, matching their NonNull fields; the root cast to
      // LinearLayout happens only at this point.
      return new LayoutPostEditorPhotoImageSizeBinding((LinearLayout) rootView,
          postEditorLayoutPhotoAdditionalInfo, postEditorPhotoByte, postEditorPhotoDivider,
          postEditorPhotoSize, postEditorRepresentation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
