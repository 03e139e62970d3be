/*
 * Gives typed access to the root RelativeLayout of the dialog_progress_gallery_resize layout and
 * to six views inside it: a nested RelativeLayout, a ProgressBar and four TextViews. inflate
 * inflates the layout, optionally attaches it, and then calls bind. bind checks the six ids one
 * after another. It builds the binding only when every view exists, and otherwise reports the
 * first missing one.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogProgressGalleryResizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogPostEditorLayout;

  @NonNull
  public final ProgressBar progressBarResizeImage;

  @NonNull
  public final TextView tvDialogLoadingAniText;

  @NonNull
  public final TextView tvDialogLoadingMessage;

  @NonNull
  public final TextView tvPostEditorGalleryResizeText;

  @NonNull
  public final TextView tvPostEditorGalleryResizeTextMax;

  private DialogProgressGalleryResizeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogPostEditorLayout, @NonNull ProgressBar progressBarResizeImage,
      @NonNull TextView tvDialogLoadingAniText, @NonNull TextView tvDialogLoadingMessage,
      @NonNull TextView tvPostEditorGalleryResizeText,
      @NonNull TextView tvPostEditorGalleryResizeTextMax) {
    this.rootView = rootView;
    this.dialogPostEditorLayout = dialogPostEditorLayout;
    this.progressBarResizeImage = progressBarResizeImage;
    this.tvDialogLoadingAniText = tvDialogLoadingAniText;
    this.tvDialogLoadingMessage = tvDialogLoadingMessage;
    this.tvPostEditorGalleryResizeText = tvPostEditorGalleryResizeText;
    this.tvPostEditorGalleryResizeTextMax = tvPostEditorGalleryResizeTextMax;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressGalleryResizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressGalleryResizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater size the root for that
    // parent without adding it; addView below adds it only on request.
    View root = inflater.inflate(R.layout.dialog_progress_gallery_resize, parent, false);
    // If parent is null here, addView throws before any binding is created.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressGalleryResizeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Control leaves this block either through the return at its end or through a break that
    // carries the failing id to the throw.
    missingId: {
      id = R.id.dialog_post_editor_layout;
      RelativeLayout dialogPostEditorLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogPostEditorLayout == null) {
        break missingId;
      }

      // For example, if this progress bar is absent, id keeps its value, the later four lookups
      // are skipped, and the message names only this view.
      id = R.id.progressBar_resize_image;
      ProgressBar progressBarResizeImage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarResizeImage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_loading_ani_text;
      TextView tvDialogLoadingAniText = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogLoadingAniText == null) {
        break missingId;
      }

      id = R.id.tv_dialog_loading_message;
      TextView tvDialogLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogLoadingMessage == null) {
        break missingId;
      }

      id = R.id.tv_post_editor_gallery_resizeText;
      TextView tvPostEditorGalleryResizeText = ViewBindings.findChildViewById(rootView, id);
      if (tvPostEditorGalleryResizeText == null) {
        break missingId;
      }

      id = R.id.tv_post_editor_gallery_resizeText_max;
      TextView tvPostEditorGalleryResizeTextMax = ViewBindings.findChildViewById(rootView, id);
      if (tvPostEditorGalleryResizeTextMax == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the cast requires the layout's root to
      // be a RelativeLayout.
      return new DialogProgressGalleryResizeBinding((RelativeLayout) rootView,
          dialogPostEditorLayout, progressBarResizeImage, tvDialogLoadingAniText,
          tvDialogLoadingMessage, tvPostEditorGalleryResizeText,
          tvPostEditorGalleryResizeTextMax);
    }
    // getResourceName returns the package-qualified name of id, which keeps the message readable
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see the same exception type as they would for a
    // null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
