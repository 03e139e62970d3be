/*
 * Builds and binds the dialog_loading_progress_bar layout: a RelativeLayout container, a
 * ProgressBar and two text views under a RelativeLayout root. inflate creates the tree and hands
 * its root to bind, which resolves each child by id, in order, and either returns the binding or
 * throws naming the first id missing. It reuses the dialog_loading and text view ids of the
 * dialog_loading binding, but types the container as a RelativeLayout and the indicator as a
 * ProgressBar.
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

public final class DialogLoadingProgressBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Child found by the dialog_loading id; a separate view from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout dialogLoading;

  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final TextView tvDialogLoadingAniText;

  @NonNull
  public final TextView tvDialogLoadingMessage;

  private DialogLoadingProgressBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogLoading, @NonNull ProgressBar progressbarLoading,
      @NonNull TextView tvDialogLoadingAniText, @NonNull TextView tvDialogLoadingMessage) {
    this.rootView = rootView;
    this.dialogLoading = dialogLoading;
    this.progressbarLoading = progressbarLoading;
    this.tvDialogLoadingAniText = tvDialogLoadingAniText;
    this.tvDialogLoadingMessage = tvDialogLoadingMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is only consulted for layout params; addView below does the attaching, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_loading_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingProgressBarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set for the error message.
    int id;
    // Lookup order: dialog_loading, progressbar_loading, tv_dialog_loading_ani_text,
    // tv_dialog_loading_message; a layout lacking only the last two reports
    // tv_dialog_loading_ani_text.
    missingId: {
      id = R.id.dialog_loading;
      // Assigning to RelativeLayout throws ClassCastException if dialog_loading names a view of
      // another type, such as a LinearLayout.
      RelativeLayout dialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoading == null) {
        break missingId;
      }

      id = R.id.progressbar_loading;
      ProgressBar progressbarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLoading == null) {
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

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new DialogLoadingProgressBarBinding((RelativeLayout) rootView, dialogLoading,
          progressbarLoading, tvDialogLoadingAniText, tvDialogLoadingMessage);
    }
    // Converts the id where the checks stopped into its package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
