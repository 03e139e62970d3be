/*
 * Binds the activity_mug_toc layout. inflate inflates it and passes the root to bind, which looks
 * up three child views by id and builds the binding only if all three are found. The first missing
 * one, in lookup order, is reported by resource name in a NullPointerException.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityMugTocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final LinearLayout mugTocLayout;

  @NonNull
  public final TextView tvTitle;

  private ActivityMugTocBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close,
      @NonNull LinearLayout mugTocLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.close = close;
    this.mugTocLayout = mugTocLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMugTocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMugTocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root and not parent.
    // Attaching, if asked, is done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_mug_toc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMugTocBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // On a break, id holds the id of the lookup that failed. The return inside the block skips the
    // throw below.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.mug_toc_layout;
      LinearLayout mugTocLayout = ViewBindings.findChildViewById(rootView, id);
      if (mugTocLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups pass; a root of another type
      // fails here with a ClassCastException.
      return new ActivityMugTocBinding((LinearLayout) rootView, close, mugTocLayout, tvTitle);
    }
    // id still holds the id set just before the failing lookup, for example R.id.mug_toc_layout if
    // close was found but the container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
