/*
 * Binds the views of the layout_file_directory layout to typed final fields, so callers need
 * neither findViewById nor casts. Both inflate overloads inflate the layout and hand its root to
 * bind. bind looks up every required ID and only then calls the private constructor, so an
 * instance always holds all six child views.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutFileDirectoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View externalHorizonline;

  @NonNull
  public final ListView fileList;

  @NonNull
  public final RelativeLayout titleBg;

  @NonNull
  public final ImageView titleCancelButton;

  @NonNull
  public final ImageView titleSubmit;

  @NonNull
  public final TextView titleText;

  private LayoutFileDirectoryBinding(@NonNull LinearLayout rootView,
      @NonNull View externalHorizonline, @NonNull ListView fileList,
      @NonNull RelativeLayout titleBg, @NonNull ImageView titleCancelButton,
      @NonNull ImageView titleSubmit, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.externalHorizonline = externalHorizonline;
    this.fileList = fileList;
    this.titleBg = titleBg;
    this.titleCancelButton = titleCancelButton;
    this.titleSubmit = titleSubmit;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: parent only lends its layout params to the root, and
    // attaching happens by hand below so that bind always gets the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.layout_file_directory, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileDirectoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before the null check, so the first missing view breaks out
    // with id naming it; a layout without file_list, for example, leaves id at R.id.file_list and
    // skips the four later lookups.
    missingId: {
      id = R.id.external_horizonline;
      View externalHorizonline = ViewBindings.findChildViewById(rootView, id);
      if (externalHorizonline == null) {
        break missingId;
      }

      id = R.id.file_list;
      ListView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.title_bg;
      RelativeLayout titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.title_cancel_button;
      ImageView titleCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (titleCancelButton == null) {
        break missingId;
      }

      id = R.id.title_submit;
      ImageView titleSubmit = ViewBindings.findChildViewById(rootView, id);
      if (titleSubmit == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all six views exist; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new LayoutFileDirectoryBinding((LinearLayout) rootView, externalHorizonline, fileList,
          titleBg, titleCancelButton, titleSubmit, titleText);
    }
    // Turns the numeric ID into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
