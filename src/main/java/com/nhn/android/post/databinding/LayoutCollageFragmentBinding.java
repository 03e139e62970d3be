/*
 * Binds R.layout.layout_collage_fragment, whose FrameLayout root also serves as the
 * imageEditorLayout field, together with a CollageView and a RelativeLayout found inside it.
 * inflate builds the view tree and passes it to bind; bind can also be called on a root obtained
 * elsewhere. Both routes yield either a complete binding or a NullPointerException naming the
 * missing view.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.CollageView;

public final class LayoutCollageFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imageEditorLayout;

  @NonNull
  public final CollageView imageEditorLayoutview;

  @NonNull
  public final RelativeLayout imageEditorMainimage;

  private LayoutCollageFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imageEditorLayout, @NonNull CollageView imageEditorLayoutview,
      @NonNull RelativeLayout imageEditorMainimage) {
    this.rootView = rootView;
    this.imageEditorLayout = imageEditorLayout;
    this.imageEditorLayoutview = imageEditorLayoutview;
    this.imageEditorMainimage = imageEditorMainimage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_collage_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollageFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // The root is cast directly instead of being searched for, since it is the view carrying
      // this id. The cast throws ClassCastException before any lookup if the root is not a
      // FrameLayout.
      FrameLayout imageEditorLayout = (FrameLayout) rootView;

      // Only the two child ids can trigger the missing-view path. If image_editor_layoutview is
      // absent, image_editor_mainimage is never looked up and the message names
      // image_editor_layoutview.
      id = R.id.image_editor_layoutview;
      CollageView imageEditorLayoutview = ViewBindings.findChildViewById(rootView, id);
      if (imageEditorLayoutview == null) {
        break missingId;
      }

      id = R.id.image_editor_mainimage;
      RelativeLayout imageEditorMainimage = ViewBindings.findChildViewById(rootView, id);
      if (imageEditorMainimage == null) {
        break missingId;
      }

      return new LayoutCollageFragmentBinding((FrameLayout) rootView, imageEditorLayout,
          imageEditorLayoutview, imageEditorMainimage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
