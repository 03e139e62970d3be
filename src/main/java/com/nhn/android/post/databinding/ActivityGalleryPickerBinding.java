/*
 * Gives typed access to the gallery picker layout, which has a LinearLayout root and a required
 * ListView with the id albums. Both inflate overloads end in bind. bind looks up the list, throws
 * a NullPointerException naming the id if it is absent, and then casts the root. The root is
 * reachable twice, through getRoot and through the public field root, and both hold the same
 * object.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityGalleryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView albums;

  @NonNull
  public final LinearLayout root;

  private ActivityGalleryPickerBinding(@NonNull LinearLayout rootView, @NonNull ListView albums,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.albums = albums;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // root detached. Attaching happens only on the next line, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gallery_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryPickerBinding bind(@NonNull View rootView) {
    ListView albums = ViewBindings.findChildViewById(rootView, R.id.albums);
    if (albums == null) {
      String missingId = rootView.getResources().getResourceName(R.id.albums);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout or this cast throws ClassCastException. The cast runs after
    // the albums lookup, so a missing list is reported first.
    LinearLayout root = (LinearLayout) rootView;

    return new ActivityGalleryPickerBinding(root, albums, root);
  }
}
