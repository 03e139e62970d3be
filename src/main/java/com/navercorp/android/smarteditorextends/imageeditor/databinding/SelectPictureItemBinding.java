/*
 * Binds the select_picture_item layout, a ConstraintLayout holding one SelectPictureView found by
 * id. inflate hands the new tree to bind. bind returns the binding, or throws a
 * NullPointerException naming the picture id when that view is absent.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.selectpicture.SelectPictureView;

public final class SelectPictureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SelectPictureView picture;

  private SelectPictureItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelectPictureView picture) {
    this.rootView = rootView;
    this.picture = picture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPictureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; addView below attaches only when requested and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.select_picture_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPictureItemBinding bind(@NonNull View rootView) {
    // id holds the looked-up view id so a failure can report which view is missing.
    int id;
    // With a single lookup, a break here always means picture was missing, so the message names
    // that id.
    missingId: {
      id = R.id.picture;
      // The view must be a SelectPictureView, or the cast throws ClassCastException.
      SelectPictureView picture = (SelectPictureView) ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the child is found.
      return new SelectPictureItemBinding((ConstraintLayout) rootView, picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
