/*
 * Gives typed access to the two LinearLayouts in the profile info layout, whose root is a
 * ScrollView. Both inflate overloads inflate the layout and pass its root to bind. bind only
 * returns a holder when both views are found, and otherwise throws a NullPointerException naming
 * the view it could not find.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class FragmentMyProfileInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutParentSns;

  private FragmentMyProfileInfoBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutParent, @NonNull LinearLayout layoutParentSns) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.layoutParentSns = layoutParentSns;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation, so a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_profile_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileInfoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_parent;
      // findChildViewById searches the root's descendants, so a view whose id matches only the
      // root itself is not found.
      LinearLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.layout_parent_sns;
      LinearLayout layoutParentSns = ViewBindings.findChildViewById(rootView, id);
      if (layoutParentSns == null) {
        break missingId;
      }

      // The layout root must be a ScrollView. Any other type fails this cast with
      // ClassCastException, not with the missing-view error.
      return new FragmentMyProfileInfoBinding((ScrollView) rootView, layoutParent, layoutParentSns);
    }
    // For example, a layout lacking layout_parent_sns breaks out after the second lookup, so id
    // still holds that id and is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
