/*
 * Binds R.layout.layout_clipview, a FrameLayout root with four required child views, to typed
 * final fields. Both inflate overloads end in bind, which resolves each child by id in order. It
 * either returns a binding with every field set or throws a NullPointerException naming the first
 * id not found.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutClipviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundColorView;

  @NonNull
  public final ImageView imgDel;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final TextView txtView;

  private LayoutClipviewBinding(@NonNull FrameLayout rootView, @NonNull View backgroundColorView,
      @NonNull ImageView imgDel, @NonNull ImageView imgView, @NonNull TextView txtView) {
    this.rootView = rootView;
    this.backgroundColorView = backgroundColorView;
    this.imgDel = imgDel;
    this.imgView = imgView;
    this.txtView = txtView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClipviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClipviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens below only when asked, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.layout_clipview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClipviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    // If the layout has img_view but not txt_view, the first three lookups succeed, id is left at
    // R.id.txt_view, and the thrown message names txt_view.
    missingId: {
      id = R.id.background_color_view;
      View backgroundColorView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorView == null) {
        break missingId;
      }

      id = R.id.img_del;
      ImageView imgDel = ViewBindings.findChildViewById(rootView, id);
      if (imgDel == null) {
        break missingId;
      }

      id = R.id.img_view;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.txt_view;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      // The root cast comes last, after all children are found. A root that is not a FrameLayout
      // fails with ClassCastException rather than the missing-view error.
      return new LayoutClipviewBinding((FrameLayout) rootView, backgroundColorView, imgDel, imgView,
          txtView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
