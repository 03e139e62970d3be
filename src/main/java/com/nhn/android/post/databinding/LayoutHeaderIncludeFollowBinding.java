/*
 * Binds the layout_header_include_follow layout, a LinearLayout root holding an ImageView, a
 * LinearLayout and a TextView whose IDs end in follow, to final fields. Inflating and binding an
 * existing root both end in bind. bind resolves the three IDs in order and constructs the binding
 * only when all exist.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutHeaderIncludeFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFollow;

  @NonNull
  public final LinearLayout layoutFollow;

  @NonNull
  public final TextView txtFollow;

  private LayoutHeaderIncludeFollowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgFollow, @NonNull LinearLayout layoutFollow,
      @NonNull TextView txtFollow) {
    this.rootView = rootView;
    this.imgFollow = imgFollow;
    this.layoutFollow = layoutFollow;
    this.txtFollow = txtFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderIncludeFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither parent nor attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderIncludeFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; attaching is left to the step below so bind always
    // gets the layout root.
    View root = inflater.inflate(R.layout.layout_header_include_follow, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, else NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderIncludeFollowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_follow;
      ImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
        break missingId;
      }

      id = R.id.layout_follow;
      // The assignment casts the found view to LinearLayout, so a view with this ID of another
      // type throws ClassCastException instead of breaking out.
      LinearLayout layoutFollow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFollow == null) {
        break missingId;
      }

      id = R.id.txt_follow;
      TextView txtFollow = ViewBindings.findChildViewById(rootView, id);
      if (txtFollow == null) {
        break missingId;
      }

      return new LayoutHeaderIncludeFollowBinding((LinearLayout) rootView, imgFollow, layoutFollow,
          txtFollow);
    }
    // id holds the first ID that had no view; for example, with img_follow present but
    // layout_follow missing, the message names layout_follow and txt_follow is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
