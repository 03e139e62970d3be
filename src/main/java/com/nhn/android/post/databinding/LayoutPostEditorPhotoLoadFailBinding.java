/*
 * Wraps the photo load failure layout, whose FrameLayout root holds an ImageView and a TextView.
 * Either inflate overload ends in bind, which resolves both children by id, image first, and
 * builds the binding only when both are present. A missing child stops it with a
 * NullPointerException that names the id.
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

public final class LayoutPostEditorPhotoLoadFailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPostEditorPhotoFailLoad;

  @NonNull
  public final TextView txtPostEditorPhotoLoad;

  private LayoutPostEditorPhotoLoadFailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgPostEditorPhotoFailLoad, @NonNull TextView txtPostEditorPhotoLoad) {
    this.rootView = rootView;
    this.imgPostEditorPhotoFailLoad = imgPostEditorPhotoFailLoad;
    this.txtPostEditorPhotoLoad = txtPostEditorPhotoLoad;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostEditorPhotoLoadFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostEditorPhotoLoadFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root itself rather than the
    // parent. Attaching happens afterwards via addView, which requires a parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_post_editor_photo_load_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostEditorPhotoLoadFailBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.img_post_editor_photo_fail_load;
      ImageView imgPostEditorPhotoFailLoad = ViewBindings.findChildViewById(rootView, id);
      if (imgPostEditorPhotoFailLoad == null) {
        break missingId;
      }

      id = R.id.txt_post_editor_photo_load;
      TextView txtPostEditorPhotoLoad = ViewBindings.findChildViewById(rootView, id);
      if (txtPostEditorPhotoLoad == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed, so a root of another
      // class throws ClassCastException rather than the missing-view error.
      return new LayoutPostEditorPhotoLoadFailBinding((FrameLayout) rootView,
          imgPostEditorPhotoFailLoad, txtPostEditorPhotoLoad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
