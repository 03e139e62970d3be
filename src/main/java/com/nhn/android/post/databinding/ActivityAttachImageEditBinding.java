/*
 * Wraps the activity_attach_image_edit layout so callers reach its root LinearLayout and the
 * attach_image_work ImageView through fields instead of repeated lookups. Both inflate overloads
 * build the view tree and pass it to bind, which resolves the image view once and throws at once
 * if it is absent.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityAttachImageEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachImageWork;

  private ActivityAttachImageEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachImageWork) {
    this.rootView = rootView;
    this.attachImageWork = attachImageWork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // Passes parent to the inflater but with attach set to false, so the parent can supply layout
  // params; the root is then added by hand. If attachToParent is true and parent is null, addView
  // throws NullPointerException after inflation has already run.
  @NonNull
  public static ActivityAttachImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_attach_image_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachImageEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.attach_image_work;
      ImageView attachImageWork = ViewBindings.findChildViewById(rootView, id);
      if (attachImageWork == null) {
        break missingId;
      }

      return new ActivityAttachImageEditBinding((LinearLayout) rootView, attachImageWork);
    }
    // Reached only through break, while id still holds the ID whose lookup failed. The message
    // therefore names that resource rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
