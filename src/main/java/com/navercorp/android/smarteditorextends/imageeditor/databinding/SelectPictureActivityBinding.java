/*
 * Holds the apply text, close icon and pictures list of the select_picture_activity layout under a
 * LinearLayout root. Both entry paths reach bind, which finds the three children by id. If one is
 * missing, bind throws a NullPointerException naming the first absent id. The RecyclerView is only
 * referenced; no adapter or layout manager is set on it here.
 */
package com.navercorp.android.smarteditorextends.imageeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public final class SelectPictureActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apply;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView pictures;

  private SelectPictureActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView apply,
      @NonNull ImageView close, @NonNull RecyclerView pictures) {
    this.rootView = rootView;
    this.apply = apply;
    this.close = close;
    this.pictures = pictures;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPictureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree without a parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPictureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching happens below and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.select_picture_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPictureActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a failure can report which view is missing.
    int id;
    // The lookup order apply, close, pictures decides which id is reported when several are
    // absent.
    missingId: {
      id = R.id.apply;
      TextView apply = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.pictures;
      // The cast requires the layout's pictures view to be a RecyclerView or a subclass.
      RecyclerView pictures = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (pictures == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new SelectPictureActivityBinding((LinearLayout) rootView, apply, close, pictures);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
