/*
 * Gives typed access to the back image and title of layout_location_gallery, whose root must be a
 * RelativeLayout. The no-parent inflate delegates to the three-argument one, which inflates
 * without attaching, optionally adds the root to the parent, and then calls bind. bind resolves
 * img_back and then title. A miss at either step jumps past the constructor to the code that
 * throws.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutLocationGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView title;

  private LayoutLocationGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgBack, @NonNull TextView title) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without adding it. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_location_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationGalleryBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        // Leaving the labeled block skips the constructor and leaves id holding img_back for the
        // error message.
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new LayoutLocationGalleryBinding((RelativeLayout) rootView, imgBack, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message ends with the full resource name, e.g. "...:id/title" when only the title
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
