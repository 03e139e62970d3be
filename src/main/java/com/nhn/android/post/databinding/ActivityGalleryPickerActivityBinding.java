/*
 * Binds the activity_gallery_picker_activity layout without looking up any child view by ID. The
 * root LinearLayout is the only view, exposed both by getRoot and as activityGalleryPickerLayout.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityGalleryPickerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityGalleryPickerLayout;

  private ActivityGalleryPickerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityGalleryPickerLayout) {
    this.rootView = rootView;
    this.activityGalleryPickerLayout = activityGalleryPickerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryPickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryPickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gallery_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryPickerActivityBinding bind(@NonNull View rootView) {
    // With no lookups there is no labeled block or ID to report, so a null root is rejected
    // explicitly with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; the cast throws ClassCastException if the root is not a
    // LinearLayout.
    LinearLayout activityGalleryPickerLayout = (LinearLayout) rootView;

    return new ActivityGalleryPickerActivityBinding((LinearLayout) rootView,
        activityGalleryPickerLayout);
  }
}
