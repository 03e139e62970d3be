/*
 * Exposes the save_progress_dialog layout's cancel text, progress bar, and current and total count
 * texts under a LinearLayout root. inflate builds the tree and passes it to bind, which checks the
 * four children in order. bind either constructs the binding or throws a NullPointerException
 * carrying the resource name of the first absent id.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class SaveProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ProgressBar saveProgress;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvTotal;

  private SaveProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ProgressBar saveProgress, @NonNull TextView tvCurrent, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.saveProgress = saveProgress;
    this.tvCurrent = tvCurrent;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the returned root has no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.save_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveProgressDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failure can report which view is missing.
    int id;
    // The checks run cancel, save_progress, tv_current, tv_total. The first null breaks out, and
    // id keeps that value for the message.
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.save_progress;
      // The view must be a ProgressBar or a subclass; any other type fails the cast.
      ProgressBar saveProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (saveProgress == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all children are found.
      return new SaveProgressDialogBinding((LinearLayout) rootView, cancel, saveProgress,
          tvCurrent, tvTotal);
    }
    // Turns the failed id into its full resource name, of the form package:id/tv_total when
    // tv_total was the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
